// Stand-in for the digital library server (not part of this project): the exception its library throws.
package com.zenbetro.digitallib.datamodel;

/**
 * Thrown when no element of the kind needed has the given id.
 */
public class ElementNotFoundException extends Exception {

	public ElementNotFoundException(String message) {
		super(message);
	}
}
