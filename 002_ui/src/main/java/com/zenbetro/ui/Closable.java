package com.zenbetro.ui;

/**
 * Defines closability contract. For example JInternalFrame, which has 
 * closable capability. 
 */
public interface Closable {
	/**
	 * Returns whether the object actually closed.
	 */
	boolean close();
}
