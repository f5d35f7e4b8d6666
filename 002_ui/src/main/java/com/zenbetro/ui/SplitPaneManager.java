package com.zenbetro.ui;

/**
 * Opens and closes the split pane part that shows the content.
 */
public interface SplitPaneManager {
	/**
	 * Shows the content part of the split pane; close hides it again.
	 */
	void open();

	void close();
}
