package com.zenbetro.ui;

/**
 * Collects the views of a target object.
 */
public interface ViewManager {
	/**
	 * Returns the views of the target; defaultViewMode tells when a default view is added
	 * (0 never, 1 when no other view is found, 2 always).
	 */
	ViewHolder[] getViews(Object target, int defaultViewMode);
}
