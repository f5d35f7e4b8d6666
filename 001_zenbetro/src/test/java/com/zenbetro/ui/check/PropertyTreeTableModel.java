/*
 * Builds the tree table that the check tests use. Factory makes a fixed tree: a root, a Window
 * node, and four property nodes of different kinds. The model exposes the tree column plus the
 * factory's value columns and sends every value read and write through the value manager the
 * factory picks for the node. table() joins both into a CheckTreeTable with the factory's editor
 * and renderer. row and node look up a visible row by its user object.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.JTreeTable;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.swing.treetable.TreeTableNode;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * The caller's side of a tree table in the tests: a factory of property nodes and the
 * TreeTableModel that shows them through the factory's value manager.
 */
class PropertyTreeTableModel extends DefaultTreeModel implements TreeTableModel {
    /**
     * Two separate empty icons, compared by identity to tell the normal state from the error
     * state.
     */
    static final ImageIcon ICON = new ImageIcon();
    static final ImageIcon ERROR_ICON = new ImageIcon();

    static class Factory extends AbstratctTreeTableFactory {
        Factory() {
            // Names the tree column Property and one value column Value. The icons set here are
            // the ones nodes show in their normal and error states.
            super("Property", new String[] {"Value"});
            setIcon(ICON);
            setErrorIcon(ERROR_ICON);
        }

        public CheckTreeTableNode createNode(Object userObject) {
            // The root and Window carry no values: new Object[1] and new String[1] leave their
            // single value column empty and untyped.
            CheckTreeTableNode root = CheckUtils.createNode(userObject, false, false, new Object[1], new String[1], false, null, null, null, null);
            CheckTreeTableNode window = CheckUtils.createNode("Window", true, false, new Object[1], new String[1], false, null, null, null, null);
            // Width is typed "int" and Visible "boolean", Title gets a list of two choices, and
            // the long name has no type. These give the text field, check box and combo box
            // editors and a wide tree column.
            window.add(createPropertyNode("Width", Integer.valueOf(640), "int"));
            window.add(createPropertyNode("Visible", Boolean.TRUE, "boolean"));
            window.add(createPropertyNode("Title", null, "Example", null, new Object[] {"Example", "Demo"}));
            window.add(createPropertyNode("A rather long property name", "x", null));
            root.add(window);
            return root;
        }
    }

    /**
     * The model and table() share this factory, which supplies column names, column types and
     * value managers.
     */
    final Factory factory;

    PropertyTreeTableModel(Factory factory) {
        // super must be called first, so the tree is built from the factory parameter before the
        // field is set.
        super(factory.createNode("Settings"));
        this.factory = factory;
    }

    public int getColumnCount() {
        return factory.getColumnNames(null).length;
    }

    public String getColumnName(int column) {
        return factory.getColumnNames(null)[column];
    }

    public Class getColumnClass(int column) {
        // Column names include the tree column but the types do not, hence column - 1; Property
        // and Value give 2 columns.
        return column == 0 ? JTreeTable.getTreeTableModelClass() : factory.getColumnTypes(null)[column - 1];
    }

    public Object getValueAt(Object node, int column) {
        // Column 0 returns the node itself so the tree draws it; every other column asks the value
        // manager for that node.
        return column == 0 ? node : factory.getValueManager(node).getValueAt(node, column);
    }

    public boolean isCellEditable(Object node, int column) {
        // The tree column is always editable so presses in it can reach the tree; value cells ask
        // the node.
        return column == 0 || ((TreeTableNode)node).isEditable(column);
    }

    public void setValueAt(Object value, Object node, int column) {
        factory.getValueManager(node).setValueAt(value, node, column);
        // Fires the node-changed event so the row and its icon are redrawn after an edit.
        nodeChanged((CheckTreeTableNode)node);
    }

    /** A table over this model with the factory's editor and renderer, its first level shown. */
    static CheckTreeTable table() {
        Factory factory = new Factory();
        CheckTreeTable table = new CheckTreeTable(new PropertyTreeTableModel(factory));
        table.setDefaultEditor(Object.class, factory.getDefaultEditor(Object.class));
        table.setDefaultRenderer(Object.class, factory.getDefaultRenderer(Object.class));
        table.getTree().expandRow(0);
        return table;
    }

    /**
     * Searches only the visible rows, comparing user objects, and returns -1 when the name is not
     * shown. node expects a name that is visible.
     */
    static int row(CheckTreeTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (((CheckTreeNode)table.getTree().getPathForRow(row).getLastPathComponent()).getUserObject().equals(name)) return row;
        }
        return -1;
    }

    static CheckTreeTableNode node(CheckTreeTable table, String name) {
        return (CheckTreeTableNode)table.getTree().getPathForRow(row(table, name)).getLastPathComponent();
    }
}
