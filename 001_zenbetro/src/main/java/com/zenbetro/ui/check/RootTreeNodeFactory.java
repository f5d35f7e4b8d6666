package com.zenbetro.ui.check;

import com.zenbetro.ui.FactoryException;

import javax.swing.tree.MutableTreeNode;

/**
 * Creates the root node of a tree, with its children, for a target.
 */
public interface RootTreeNodeFactory {
    public MutableTreeNode createNode(Object target) throws FactoryException;
}
