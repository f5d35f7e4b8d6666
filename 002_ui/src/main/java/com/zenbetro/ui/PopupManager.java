package com.zenbetro.ui;

import javax.swing.JPopupMenu;

/**
 * Provides the popup menu for a target object.
 */
public interface PopupManager {
	/**
	 * Returns the popup menu to show for the target.
	 */
	JPopupMenu getPopupMenu(Object target);
}
