// Stand-in for the digital library server (not part of this project): the exception its library throws.
package com.zenbetro.digitallib.datamodel;

/**
 * Thrown when the element could not be created.
 */
public class ElementNotCreatedException extends Exception {

	public ElementNotCreatedException(String message) {
		super(message);
	}
}
