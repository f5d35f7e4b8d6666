package com.zenbetro.ui;

/**
 * An object that updates itself from a target.
 */
public interface Updateable {
	/**
	 * Refreshes this object's state or display from the given target.
	 */
	void update(Object target);
}
