package com.zenbetro.ui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base class of the toolkit's actions. Popup and toolbar managers hand it their target under the
 * key "com.zenbetro.ui.BaseAction.target".
 */
public abstract class BaseAction extends AbstractAction {
	/**
	 * Subclasses read their target from the action value under the key named above.
	 */
	public BaseAction(String name) {
		super(name);
	}

	/**
	 * The icon becomes the action's small icon, which toolbar buttons show.
	 */
	public BaseAction(String name, Icon icon) {
		super(name, icon);
	}
}
