package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * Base class for actions that operate on a tree. The tree is
 * identified by the TREE property key.
 */
public abstract class BaseTreeAction extends BaseAction {
    /**
     * Property key under which the target tree is stored.
     */
    public static final String TREE  = "com.zenbetro.ui.BaseTreeAction.tree";

	public BaseTreeAction(String name) {
		super(name);
	}

	public BaseTreeAction(String name, Icon icon) {
		super(name, icon);
	}
}
