package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * Supplies an icon for a target object; the result may be null.
 */
public interface IconProvider {
	/**
	 * Callers must handle a null result, e.g. an IconValueHolder built without an icon.
	 */
	Icon getIcon(Object target);
}
