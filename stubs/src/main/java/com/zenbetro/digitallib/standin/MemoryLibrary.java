// Stand-in for the digital library server (not part of this project): its library, kept in memory.
package com.zenbetro.digitallib.standin;

import com.zenbetro.digitallib.datamodel.ElementNotChangedException;
import com.zenbetro.digitallib.datamodel.ElementNotFoundException;
import com.zenbetro.digitallib.datamodel.ElementNotCreatedException;
import com.zenbetro.digitallib.datamodel.ElementNotRemovedException;
import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.teamatwork.ext.digitallib.TAW_DigitalLibrary;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * An in-memory library of categories and files. The top category has the id 0; new elements get
 * the next free id. It keeps no links, so every element resolves to itself.
 */
public class MemoryLibrary implements TAW_DigitalLibrary {
	/** Largest chunk getFileNodeData hands out */
	public static final int CHUNK = 8192;

	private HashMap elements = new HashMap();
	private TreeMap parents = new TreeMap();
	private HashMap data = new HashMap();
	private long lastId = 0;

	/** A file's bytes; a chunk is copied straight out of the buffer, not out of a copy of it all */
	private static class FileData extends ByteArrayOutputStream {
		synchronized byte[] chunk(long offset) {
			int from = (int) Math.min(offset, count);
			return Arrays.copyOfRange(buf, from, Math.min(count, from + CHUNK));
		}
	}

	public MemoryLibrary() {
		elements.put(Long.valueOf(0), new LibraryElement("Library", true));
	}

	private LibraryElement find(long id) throws ElementNotFoundException {
		LibraryElement le = (LibraryElement) elements.get(Long.valueOf(id));
		if (le == null)
			throw new ElementNotFoundException("No element " + id);
		return le;
	}

	private void findCategory(long id) throws ElementNotFoundException {
		if (!find(id).isCategory())
			throw new ElementNotFoundException("No category " + id);
	}

	private FileData findFile(long id) throws ElementNotFoundException {
		find(id);
		FileData out = (FileData) data.get(Long.valueOf(id));
		if (out == null)
			throw new ElementNotFoundException("No file " + id);
		return out;
	}

	private static boolean isEmpty(String name) {
		return name == null || name.trim().length() == 0;
	}

	public synchronized LibraryElement[] getCategoryElements(long id) throws ElementNotFoundException {
		findCategory(id);
		Vector found = new Vector();
		for (Iterator i = parents.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (((Long) e.getValue()).longValue() == id)
				found.add(elements.get(e.getKey()));
		}
		return (LibraryElement[]) found.toArray(new LibraryElement[found.size()]);
	}

	public synchronized byte[] getFileNodeData(long id, long offset, int reason) throws ElementNotFoundException {
		return findFile(id).chunk(offset);
	}

	public synchronized void addFileNodeData(long id, byte[] buf, int off, int len) throws ElementNotFoundException {
		findFile(id).write(buf, off, len);
	}

	public synchronized void clearFileNodeData(long id) throws ElementNotFoundException {
		findFile(id).reset();
	}

	public synchronized long addCategoryElement(long categoryId, LibraryElement element)
		throws ElementNotFoundException, ElementNotCreatedException
	{
		findCategory(categoryId);
		if (isEmpty(element.getElementName()))
			throw new ElementNotCreatedException("An element needs a name");
		Long id = Long.valueOf(++lastId);
		element.setElementLibraryId(lastId);
		elements.put(id, element);
		parents.put(id, Long.valueOf(categoryId));
		if (!element.isCategory())
			data.put(id, new FileData());
		return lastId;
	}

	public synchronized void removeElement(long id) throws ElementNotFoundException, ElementNotRemovedException {
		find(id);
		if (id == 0 || parents.containsValue(Long.valueOf(id)))
			throw new ElementNotRemovedException("Only a file or an empty category can be removed");
		elements.remove(Long.valueOf(id));
		parents.remove(Long.valueOf(id));
		data.remove(Long.valueOf(id));
	}

	public synchronized LibraryElement resolveLibraryLink(long id) throws ElementNotFoundException {
		return find(id);
	}

	public synchronized void moveElementToCategory(long id, long categoryId)
		throws ElementNotFoundException, ElementNotChangedException
	{
		find(id);
		findCategory(categoryId);
		if (id == 0)
			throw new ElementNotChangedException("The top category cannot move");
		for (long c = categoryId; c != 0; c = ((Long) parents.get(Long.valueOf(c))).longValue()) {
			if (c == id)
				throw new ElementNotChangedException("A category cannot move into itself");
		}
		parents.put(Long.valueOf(id), Long.valueOf(categoryId));
	}

	public synchronized void modifyElement(LibraryElement element)
		throws ElementNotFoundException, ElementNotChangedException
	{
		LibraryElement le = find(element.getElementLibraryId());
		if (isEmpty(element.getElementName()))
			throw new ElementNotChangedException("An element needs a name");
		le.setElementName(element.getElementName());
		le.setAuthor(element.getAuthor());
	}
}
