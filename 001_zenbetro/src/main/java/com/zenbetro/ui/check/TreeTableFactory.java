package com.zenbetro.ui.check;

import com.zenbetro.ui.TreeTableValueManager;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.MutableTreeNode;

/**
 * Creates the nodes of a tree table and what its table needs: column names and types, the value
 * manager, and the default editor and renderer.
 */
public interface TreeTableFactory {
    public MutableTreeNode createNode(Object userObject);

    public String[] getColumnNames(Object node);

    public Class[] getColumnTypes(Object node);

    public TreeTableValueManager getValueManager(Object node);

    public TableCellEditor getDefaultEditor(Class type);

    public TableCellRenderer getDefaultRenderer(Class type);
}
