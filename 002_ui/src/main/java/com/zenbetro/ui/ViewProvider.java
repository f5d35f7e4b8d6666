package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Provides a view of a target object together with its icon, name and tool tip.
 */
public interface ViewProvider {
	/**
	 * Returns the view component for the target, or null when there is no view for it.
	 */
	Component getComponent(Object target);

	/**
	 * The icon, name and tip describe the view that getComponent returns for the same target.
	 */
	Icon getIcon(Object target);

	String getName(Object target);

	String getTip(Object target);
}
