// Stand-in for the digital library server (not part of this project): a stored file of its library.
package com.zenbetro.digitallib.datamodel;

/**
 * A file kept in the library.
 */
public interface LibraryResource {

	public String getFileName();
}
