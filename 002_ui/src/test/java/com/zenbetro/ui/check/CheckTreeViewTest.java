/*
 * Checks CheckTreeView: it builds its tree from a RootTreeNodeFactory, lists checked nodes, fires
 * check events, enables actions from the tree selection, and merges a rebuilt tree on refresh.
 * Groups lets a test change the names between refreshes, and each group gets one item child, which
 * the factory checks only for "b".
 */
package com.zenbetro.ui.check;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.ui.BaseTreeAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class CheckTreeViewTest {

    /** Builds groups of items from a list of names that the test changes between refreshes. */
    static class Groups implements RootTreeNodeFactory {
        /**
         * The tests change this list between refreshes, and createNode reads it on every call.
         */
        List names = new ArrayList();

        public MutableTreeNode createNode(Object target) {
            CheckTreeNode root = new CheckTreeNode(target);
            for (int i = 0; i < names.size(); i++) {
                CheckTreeNode group = new CheckTreeNode(names.get(i), true, false);
                group.add(new CheckTreeNode(names.get(i) + ".item", true, "b".equals(names.get(i))));
                root.add(group);
            }
            return root;
        }
    }

    static class OnGroups extends CheckTreeAbstractAction {
        Object target;

        OnGroups() {
            super("On groups", null, new Class[] {String.class});
        }

        public boolean accept(Object obj) {
            // The superclass check is narrowed to nodes that have children, so item nodes are
            // refused even when they are selected.
            return super.accept(obj) && ((CheckTreeNode)obj).getChildCount() > 0;
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    private static String children(TreeNode node) {
        String s = "";
        for (int i = 0; i < node.getChildCount(); i++) s += node.getChildAt(i) + " ";
        return s.trim();
    }

    @Test
    void viewListsCheckedNodesAndEnablesActionsBySelection() {
        Groups factory = new Groups();
        factory.names.add("a");
        factory.names.add("b");
        Action action = new OnGroups();
        // The same action is given for the popup, followed by a null, and for the toolbar, which
        // ends up holding two components with a button first.
        CheckTreeView view = new CheckTreeView(factory, "root", new Action[] {action, null}, new Action[] {action});
        CheckTreeNode root = (CheckTreeNode)view.getTree().getModel().getRoot();
        CheckTreeNode a = (CheckTreeNode)root.getChildAt(0);
        assertEquals(1, view.getCheckedNodes().size(), "b.item is checked by the factory");

        final List events = new ArrayList();
        view.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                events.add(e.getActionCommand());
            }
        });
        // Checking a group also checks its item, and unchecking clears both, with one event per
        // node: two checked, then two unchecked.
        a.setChecked(true);
        assertTrue(view.getCheckedNodes().contains(a));
        assertTrue(view.getCheckedNodes().contains(a.getChildAt(0)));
        a.setChecked(false);
        assertFalse(view.getCheckedNodes().contains(a));
        assertEquals("[node checked, node checked, node unchecked, node unchecked]", events.toString());

        // The action stays disabled until something is selected; selecting the group row enables
        // it and stores the group as its target.
        assertFalse(action.isEnabled());
        view.getTree().setSelectionRow(0);
        assertTrue(action.isEnabled());
        assertSame(a, action.getValue("com.zenbetro.ui.BaseAction.target"));
        // Row 1 is the group's item only once the group is expanded.
        view.getTree().expandRow(0);
        view.getTree().setSelectionRow(1);
        assertFalse(action.isEnabled(), "an item has no children");
        // A group's popup holds just the action, since the trailing null adds no separator, while
        // an item's popup is empty.
        assertEquals(1, ((CheckTreePopupManager)view.getPopupManager()).getPopupMenu(a).getComponentCount());
        assertSame(view.getTree(), action.getValue(BaseTreeAction.TREE));
        assertEquals(0, view.getPopupManager().getPopupMenu(a.getChildAt(0)).getComponentCount());
        Component[] buttons = view.toolBar.getComponents();
        assertTrue(buttons[0] instanceof AbstractButton && buttons.length == 2);
    }

    @Test
    void refreshMergesTheFactorysTreeAndKeepsChecksAndExpansion() throws Exception {
        Groups factory = new Groups();
        factory.names.add("a");
        factory.names.add("c");
        CheckTreeView view = new CheckTreeView(factory, "root");
        CheckTreeNode root = (CheckTreeNode)view.getTree().getModel().getRoot();
        CheckTreeNode c = (CheckTreeNode)root.getChildAt(1);
        // c is checked and its row expanded before the refresh, to see what survives the merge.
        c.setChecked(true);
        view.getTree().expandRow(1);

        factory.names.clear();
        factory.names.add("b");
        factory.names.add("c");
        // refresh merges node by node: a is removed, b is inserted, and c stays the same object
        // with its check and expansion. The new b item is listed as checked, and the new b group
        // fires events.
        view.refresh();
        assertEquals("b c", children(root));
        assertSame(c, root.getChildAt(1));
        assertTrue(c.isChecked());
        assertTrue(view.getTree().isExpanded(new TreePath(c.getPath())));
        assertTrue(view.getCheckedNodes().contains(root.getChildAt(0).getChildAt(0)), "new checked node listed");
        ((CheckTreeNode)root.getChildAt(0)).setChecked(true);
        assertTrue(view.getCheckedNodes().contains(root.getChildAt(0)), "new node heard");

        // minimalRefresh instead installs a fresh root and keeps c expanded, but lists checked
        // nodes only from the shown tree, so the check on the old b group is gone.
        view.minimalRefresh();
        CheckTreeNode newRoot = (CheckTreeNode)view.getTree().getModel().getRoot();
        assertNotSame(root, newRoot);
        assertEquals("b c", children(newRoot));
        assertEquals(List.of(newRoot.getChildAt(0).getChildAt(0)), view.getCheckedNodes(), "only the shown tree's checked nodes");
        assertTrue(view.getTree().isExpanded(new TreePath(((CheckTreeNode)newRoot.getChildAt(1)).getPath())));
        // A null factory is refused.
        assertThrows(IllegalArgumentException.class, () -> new CheckTreeView(null, null));
    }
}
