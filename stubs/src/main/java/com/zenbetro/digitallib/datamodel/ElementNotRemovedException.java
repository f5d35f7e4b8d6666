// Stand-in for the digital library server (not part of this project): the exception its library throws.
package com.zenbetro.digitallib.datamodel;

/**
 * Thrown when the element could not be removed.
 */
public class ElementNotRemovedException extends Exception {

	public ElementNotRemovedException(String message) {
		super(message);
	}
}
