package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * An action that also decides through accept whether it applies to an object.
 */
public abstract class FilteredAction extends BaseAction implements ObjectFilter {
	public FilteredAction(String name) {
		super(name);
	}
	
	public FilteredAction(String name, Icon icon) {
		super(name, icon);
	}

	// Redeclared so that ObjectFilter's accept is not taken for Action's default accept.
	public abstract boolean accept(Object target);
}
