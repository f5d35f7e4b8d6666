// Stand-in for the digital library server (not part of this project): the exception its library throws.
package com.zenbetro.digitallib.datamodel;

/**
 * Thrown when the element could not be changed.
 */
public class ElementNotChangedException extends Exception {

	public ElementNotChangedException(String message) {
		super(message);
	}
}
