// Stand-in for the digital library server (not part of this project): the remote calls of its library.
package com.zenbetro.teamatwork.ext.digitallib;

import com.zenbetro.digitallib.datamodel.DigitalLibraryRemote;
import com.zenbetro.digitallib.datamodel.ElementNotChangedException;
import com.zenbetro.digitallib.datamodel.ElementNotCreatedException;
import com.zenbetro.digitallib.datamodel.ElementNotFoundException;
import com.zenbetro.digitallib.datamodel.ElementNotRemovedException;
import com.zenbetro.digitallib.datamodel.LibraryElement;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * The library bound as "DigitalLibrary". Categories and files are known by their ids; the top
 * category has the id 0.
 */
public interface TAW_DigitalLibrary extends DigitalLibraryRemote {

	/**
	 * The elements of a category
	 */
	public LibraryElement[] getCategoryElements(long id)
		throws IOException, ElementNotFoundException;

	/**
	 * The next chunk of a file's data from offset on; an empty array past its end.
	 * reason tells why the data is read.
	 */
	public byte[] getFileNodeData(long id, long offset, int reason)
		throws IOException, ElementNotFoundException;

	/**
	 * Appends len bytes of buf from off on to a file's data
	 */
	public void addFileNodeData(long id, byte[] buf, int off, int len)
		throws ElementNotFoundException, ElementNotChangedException, IOException;

	/**
	 * Empties a file's data
	 */
	public void clearFileNodeData(long id)
		throws ElementNotFoundException, ElementNotChangedException, IOException;

	/**
	 * Adds the element to the category and returns its new id
	 */
	public long addCategoryElement(long categoryId, LibraryElement element)
		throws IOException, ElementNotFoundException, ElementNotCreatedException;

	/**
	 * Removes a file or an empty category
	 */
	public void removeElement(long id)
		throws IOException, ElementNotFoundException, ElementNotRemovedException;

	/**
	 * The element a link leads to; an element that is no link resolves to itself
	 */
	public LibraryElement resolveLibraryLink(long id)
		throws ElementNotFoundException, RemoteException;

	/**
	 * Moves the element into the category
	 */
	public void moveElementToCategory(long id, long categoryId)
		throws ElementNotFoundException, ElementNotChangedException, IOException;

	/**
	 * Stores the element's name and author under its id
	 */
	public void modifyElement(LibraryElement element)
		throws ElementNotFoundException, ElementNotChangedException, IOException;
}
