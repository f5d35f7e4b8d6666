package com.zenbetro.ui;

/**
 * An object that carries an identifier.
 */
public interface IdHolder {
	/**
	 * The identifier's type is not fixed; callers receive a plain Object.
	 */
	Object getId();
}
