package com.zenbetro.ui.check;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

/**
 * Static helpers to build, merge and sort check trees.
 */
public class CheckUtils {
    /**
     * Keeps the order in which the factory made the nodes.
     */
    public static final Comparator DEFAULT_COMPARATOR = new CheckTreeNodeInternalIndexComparator();

    private CheckUtils() {
    }

    /**
     * Creates a tree table node.
     * @param values values of the columns after the tree column
     * @param types type names of those columns
     * @param displayValues shown values; null shows the values
     * @param exceptions errors of the columns; null for none
     */
    public static CheckTreeTableNode createNode(Object userObject, boolean checkable, boolean checked, Object[] values,
            String[] types, boolean editable, Object[] displayValues, Icon icon, Icon expandedIcon, Exception[] exceptions) {
        CheckTreeTableNode node = new CheckTreeTableNode(userObject, checkable, checked);
        node.setOtherColumnValues(values, editable);
        node.setOtherColumnTypes(types);
        node.setOtherDisplayValues(displayValues != null ? displayValues : values);
        node.setOtherColumnExceptions(exceptions != null ? exceptions : new Exception[node.getColumnCount() - 1]);
        node.setDefaultIcon(icon);
        node.setIcon(icon);
        node.setDefaultExpandedIcon(expandedIcon);
        node.setExpandedIcon(expandedIcon);
        return node;
    }

    /**
     * Merges newRoot's tree into root's: children are matched by equal user objects; matched
     * nodes stay (with their checked state) and take the new texts, icons and columns, new
     * children are added, vanished ones removed. Each child's internal index becomes its
     * position in the new tree, the order DEFAULT_COMPARATOR sorts by.
     */
    public static void updateNode(CheckTreeNode root, CheckTreeNode newRoot, Comparator comparator) {
        copyDisplay(root, newRoot);
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (find(newRoot, ((CheckTreeNode)root.getChildAt(i)).getUserObject()) == null) {
                root.remove(i);
            }
        }
        // Adding a new child takes it from newRoot, so the children are listed first.
        List newChildren = new ArrayList();
        for (int i = 0; i < newRoot.getChildCount(); i++) {
            newChildren.add(newRoot.getChildAt(i));
        }
        for (int i = 0; i < newChildren.size(); i++) {
            CheckTreeNode newChild = (CheckTreeNode)newChildren.get(i);
            CheckTreeNode child = find(root, newChild.getUserObject());
            if (child == null) {
                root.add(newChild);
                child = newChild;
            } else {
                updateNode(child, newChild, comparator);
            }
            child.setInternalIndex(i);
        }
    }

    private static CheckTreeNode find(CheckTreeNode parent, Object userObject) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            CheckTreeNode node = (CheckTreeNode)parent.getChildAt(i);
            if (userObject == null ? node.getUserObject() == null : userObject.equals(node.getUserObject())) {
                return node;
            }
        }
        return null;
    }

    private static void copyDisplay(CheckTreeNode node, CheckTreeNode from) {
        node.setText(from.getText());
        node.setToolTip(from.getToolTip());
        node.setIcon(from.getIcon());
        node.setExpandedIcon(from.getExpandedIcon());
        node.setDefaultIcon(from.getDefaultIcon());
        node.setDefaultExpandedIcon(from.getDefaultExpandedIcon());
        node.setErrorIcon(from.getErrorIcon());
        node.setErrorExpandedIcon(from.getErrorExpandedIcon());
        if (node instanceof CheckTreeTableNode && from instanceof CheckTreeTableNode) {
            CheckTreeTableNode tableNode = (CheckTreeTableNode)node;
            CheckTreeTableNode fromNode = (CheckTreeTableNode)from;
            int count = fromNode.getColumnCount() - 1;
            Object[] values = new Object[count];
            String[] types = new String[count];
            Object[] displayValues = new Object[count];
            for (int i = 0; i < count; i++) {
                values[i] = fromNode.getColumnValue(i + 1);
                types[i] = fromNode.getColumnType(i + 1);
                displayValues[i] = fromNode.getColumnDisplayValue(i + 1);
            }
            tableNode.setOtherColumnValues(values);
            for (int i = 1; i <= count; i++) {
                tableNode.setEditable(i, fromNode.isEditable(i));
            }
            tableNode.setOtherColumnTypes(types);
            tableNode.setOtherDisplayValues(displayValues);
            tableNode.setOtherColumnExceptions(fromNode.getColumnExceptions());
        }
    }

    /**
     * Sorts the children of every level of the tree.
     */
    public static void sortTree(CheckTreeNode node, Comparator comparator) {
        node.sortChildren(comparator);
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) instanceof CheckTreeNode) {
                sortTree((CheckTreeNode)node.getChildAt(i), comparator);
            }
        }
    }
}
