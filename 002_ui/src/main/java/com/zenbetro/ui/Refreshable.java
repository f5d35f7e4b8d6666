package com.zenbetro.ui;

/**
 * A wrapper of a value that can tell whether its view must be refreshed.
 */
public interface Refreshable {
	Object getValue();

	/**
	 * True tells the caller to redraw the view of getValue().
	 */
	boolean needsRefresh();
}
