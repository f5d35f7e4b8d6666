package com.zenbetro.ui;

/**
 * Provides the string representation of objects for components such as renderers.
 */
public interface ToStringProvider {
	/**
	 * Returns the string representation of the target.
	 */
	String toString(Object target);
}
