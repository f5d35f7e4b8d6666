/*
 * A JTree that labels each node holding a LibraryElement with that element's name.
 */
package com.zenbetro.dlib;

import com.zenbetro.digitallib.datamodel.LibraryElement;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Дерево элементов цифровой библиотеки
 */
public class DLibTree extends JTree {

	public DLibTree() {
		super();
	}

	/**
	 * Конструктор
	 * 
	 * @param root Корневой узел дерева
	 */
	public DLibTree(DefaultMutableTreeNode root) {
		// With asksAllowsChildren true, a node that allows children but has none is still drawn as
		// a non-leaf.
		super(root, true);
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Tree nodes are unwrapped to their user object first; anything that is not a
		// LibraryElement falls back to the default text.
		if (value instanceof DefaultMutableTreeNode) {
			value = ((DefaultMutableTreeNode) value).getUserObject();
		}
		if (value instanceof LibraryElement)
			return ((LibraryElement) value).getElementName();
		else
			return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}

}
