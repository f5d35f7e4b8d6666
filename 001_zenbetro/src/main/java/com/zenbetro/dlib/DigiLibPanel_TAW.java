/*
 * Backs the digital library panel with a TAW_DigitalLibrary: the DigiLibPanel data hooks for
 * listing, reading, appending, creating, moving, modifying and removing elements and for resolving
 * links forward to the library held in dTAWLib. The permission checks grant every action without
 * asking the library, and the external-type hooks do nothing or return fixed values. Construction
 * stores the library, then runs initDialog, which also disables the author field.
 */
package com.zenbetro.dlib;

import com.zenbetro.digitallib.datamodel.ElementNotChangedException;
import com.zenbetro.digitallib.datamodel.ElementNotCreatedException;
import com.zenbetro.digitallib.datamodel.ElementNotFoundException;
import com.zenbetro.digitallib.datamodel.ElementNotRemovedException;
import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.teamatwork.ext.digitallib.TAW_DigitalLibrary;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Панель цифровой библиотеки
 */
public abstract class DigiLibPanel_TAW extends DigiLibPanel {
	protected TAW_DigitalLibrary dTAWLib = null;
	
    public DigiLibPanel_TAW(TAW_DigitalLibrary lib) {
    	super();
    	// A panel that could not be built is not handed out: the failure goes to the caller.
    	try {
        	// The library is set before initDialog, so any override reached while the panel is
        	// built finds it.
        	dTAWLib  = lib;
        	initDialog(true);
        }
        catch(Exception e) {
           // The cause is kept in the wrapper, so the caller sees why construction failed.
           throw new IllegalStateException("The digital library panel could not be built", e);
        }
     }

    /**
     * Same as above but the solver status comes from the caller; the one-argument constructor
     * passes true.
     */
    public DigiLibPanel_TAW(TAW_DigitalLibrary lib, boolean aSolverStatus) {
    	super();
    	try {
        	dTAWLib  = lib;
        	initDialog(aSolverStatus);
        }
        catch(Exception e) {
           throw new IllegalStateException("The digital library panel could not be built", e);
        }
     }
    
    protected void initDialog(boolean aSolverStatus) throws Exception {
    	super.initDialog(aSolverStatus);
    	// Called after super.initDialog, so this setting is applied last and overrides whatever
    	// the base set.
    	CommonPanel.TextFieldAuthor.setEnabled(false);
    }

	@Override
	protected LibraryElement[] getElementChildrenElements(long id)
			throws IOException, ElementNotFoundException 
	{
		return dTAWLib.getCategoryElements(id);
	}

	@Override
	protected byte[] getLibraryElementData(long id, long offset, int reason)
			throws IOException, ElementNotFoundException 
	{
		// offset and reason are passed through unchanged; the library decides what they select.
		return dTAWLib.getFileNodeData(id, offset, reason);
	}

	@Override
	protected void addLibraryElementData(long id, byte[] buf, int off, int len) 
		throws ElementNotFoundException, ElementNotChangedException, IOException
	{
		dTAWLib.addFileNodeData(id, buf, off, len);
	}

	@Override
	protected void removeElement(long id) throws IOException, ElementNotRemovedException, ElementNotFoundException {
		dTAWLib.removeElement(id);
	}

	@Override
	protected void setLibraryElementData(long id, byte[] buf, int off, int len)
			throws ElementNotFoundException, ElementNotChangedException, IOException {
		dTAWLib.clearFileNodeData(id);
	}

	@Override
	protected long createElement(LibraryElement element, long categoryId) 
		throws IOException, ElementNotFoundException, ElementNotCreatedException
	{
		// The library takes the category id first and the element second; its result is returned
		// unchanged.
		return dTAWLib.addCategoryElement(categoryId, element);
	}

	@Override
	protected LibraryElement resolveLibraryLink(long id) 
		throws ElementNotFoundException, RemoteException
	{
		return dTAWLib.resolveLibraryLink(id);
	}

	@Override
	protected void moveElement(long id, long categoryId) 
		throws ElementNotFoundException, ElementNotChangedException, IOException
	{
		dTAWLib.moveElementToCategory(id, categoryId);
	}

	@Override
	protected void fillTree()
	{
		boolean isAddTree = false;
		// Whether the tree exists must be read before super.fillTree, since afterwards DLTree is
		// used as non-null; only the first build turns on root handles and the visible root, and
		// later refills leave them alone.
		if (DLTree == null)
			isAddTree = true;
		
		super.fillTree();
		
		if (isAddTree)
		{
	    	DLTree.setShowsRootHandles(true);
	    	DLTree.setRootVisible(true);
		}
	}

	@Override
	protected LibraryElement createExternalType(String externalType)
	{
		// No external element types: this returns null for any type name, and fillExternalFields
		// accepts every element.
		return null;
	}

	@Override
	protected boolean fillExternalFields(LibraryElement element)
	{
		return true;
	}

	@Override
	protected void addUploadTypes(Vector group)
	{
	}

	@Override
	protected void categorychange(String oldName, String newName)
	{
	}

	@Override
	protected void processExternalType(Object cell, boolean isCreation)
	{
	}

	@Override
	protected boolean canCreate(long id) throws IOException
	{
		// Create, delete and edit are allowed for every id, and no library call is made.
		return true;
	}

	@Override
	protected boolean canDelete(long id) throws IOException
	{
		return true;
	}

	@Override
	protected boolean canEdit(long id) throws IOException
	{
		return true;
	}

	@Override
	protected void modifyElement(long changedId, LibraryElement le)
			throws ElementNotFoundException, ElementNotChangedException, IOException
	{
		dTAWLib.modifyElement(le);
	}
}
