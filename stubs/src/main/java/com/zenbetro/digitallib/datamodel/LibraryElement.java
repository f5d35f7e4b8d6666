// Stand-in for the digital library server (not part of this project): an element of its library.
package com.zenbetro.digitallib.datamodel;

import java.io.Serializable;

/**
 * An element of the library: a category, which holds other elements, or a file, which holds data.
 */
public class LibraryElement implements LibraryResource, Serializable {
	private long id;
	private String name;
	private String author = "";
	private boolean category;

	public LibraryElement(String name, boolean category) {
		this.name = name;
		this.category = category;
	}

	public long getElementLibraryId() {
		return id;
	}

	public void setElementLibraryId(long id) {
		this.id = id;
	}

	public String getElementName() {
		return name;
	}

	public void setElementName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * True for a category, false for a file
	 */
	public boolean isCategory() {
		return category;
	}

	/**
	 * A file's name is its element name.
	 */
	public String getFileName() {
		return name;
	}
}
