package com.zenbetro.ui;

/**
 * Decides whether an object is accepted, e.g. whether an action or a provider applies to it.
 */
public interface ObjectFilter {
	/**
	 * Returns true when the target is accepted.
	 */
	boolean accept(Object target);
}
