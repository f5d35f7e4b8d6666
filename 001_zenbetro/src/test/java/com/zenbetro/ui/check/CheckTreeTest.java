/*
 * Builds CheckTree nodes in code and checks several behaviours. A press on a node's check box
 * toggles it, and also its children unless CTRL is held; each toggle fires an action event. Style
 * masks decide how a parent's checked and enabled states reach its children, and a child can opt
 * out. The copy constructor copies state and style without children. The renderer and editor show
 * and change a node's check box.
 */
package com.zenbetro.ui.check;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class CheckTreeTest {

    /**
     * Adds children named "child 0" up to "child n-1", each built with the same two flags as
     * group, and returns root so calls can be nested.
     */
    private static CheckTreeNode tree(CheckTreeNode root, int children) {
        for (int i = 0; i < children; i++) root.add(new CheckTreeNode("child " + i, true, false));
        return root;
    }

    /**
     * Sends a left-button press 4 pixels into the row's bounds, where the check box is drawn; the
     * extra modifiers are added to the button mask.
     */
    private static void click(JTree tree, int row, int modifiers) {
        Rectangle r = tree.getRowBounds(row);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK | modifiers,
            r.x + 4, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void clickingACheckBoxChecksTheNodeAndItsChildrenUnlessCtrlIsHeld() {
        CheckTreeNode root = new CheckTreeNode("root");
        CheckTreeNode group = tree(new CheckTreeNode("group", true, false), 2);
        root.add(group);
        // setSize gives the tree bounds, so getRowBounds works without a window. With the root not
        // shown, group is row 0, and expanding it puts its children at rows 1 and 2.
        CheckTree tree = new CheckTree(new DefaultTreeModel(root));
        tree.setSize(300, 200);
        tree.expandRow(0);
        final List events = new ArrayList();
        group.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                events.add(e.getActionCommand());
            }
        });

        // A plain press checks group and both of its children.
        click(tree, 0, 0);
        assertTrue(group.isChecked());
        assertTrue(((CheckTreeNode)group.getChildAt(1)).isChecked());
        // With CTRL held only group is unchecked.
        click(tree, 0, InputEvent.CTRL_DOWN_MASK);
        assertFalse(group.isChecked());
        assertTrue(((CheckTreeNode)group.getChildAt(1)).isChecked(), "CTRL leaves the children");
        assertTrue(group.isAffectChildrenEnabled());
        tree.setAffectChildrenByDefault(false);
        click(tree, 0, 0);
        assertTrue(group.isChecked());
        // Each toggle fires one action event whose command names the new state: three presses give
        // three events.
        assertEquals("[node checked, node unchecked, node checked]", events.toString());

        // This press lands 2 pixels inside the right end of row 1, on the text rather than the
        // check box.
        Rectangle r = tree.getRowBounds(1);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
            r.x + r.width - 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        assertTrue(((CheckTreeNode)group.getChildAt(0)).isChecked(), "a click on the text does not toggle");

        // Removing the node from its parent also reports to its action listeners.
        root.remove(group);
        assertEquals("node removed from parent", events.get(events.size() - 1));
    }

    @Test
    void styleMasksCarryChangesToChildren() {
        CheckTreeNode parent = tree(new CheckTreeNode("p", true, false), 1);
        CheckTreeNode child = (CheckTreeNode)parent.getChildAt(0);
        // With these masks a checked parent gives an unchecked, enabled child, and an unchecked
        // parent gives a checked, disabled child.
        parent.setStyle(CheckTreeNode.CHECKING_INVERSE_CHECKED_MASK | CheckTreeNode.CHECKING_ENABLED_MASK);
        parent.setChecked(true);
        assertFalse(child.isChecked());
        assertTrue(child.isEnabled());
        parent.setChecked(false);
        assertTrue(child.isChecked());
        assertFalse(child.isEnabled());

        // With these masks, disabling the parent enables the child and unchecks it.
        parent.setStyle(CheckTreeNode.ENABLING_INVERSE_ENABLED_MASK | CheckTreeNode.ENABLING_OFF_CHECKED_MASK);
        parent.setEnabled(false);
        assertTrue(child.isEnabled());
        assertFalse(child.isChecked());

        // Once the child is not affected by its parent, even the default style leaves it
        // unchanged.
        child.setAffectedByParent(false);
        parent.setStyle(CheckTreeNode.DEFAULT_STYLE);
        parent.setChecked(true);
        assertFalse(child.isChecked());

        // The copy takes the parent's checked state and style but not its children.
        CheckTreeNode copy = new CheckTreeNode(parent);
        assertEquals(0, copy.getChildCount());
        assertTrue(copy.isChecked());
        assertEquals(CheckTreeNode.DEFAULT_STYLE, copy.getStyle());
        assertThrows(IllegalArgumentException.class, () -> new CheckTreeNode((CheckTreeNode)null));
    }

    @Test
    void rendererAndEditorShowTheNodesCheckBox() {
        CheckTreeNode root = tree(new CheckTreeNode("root"), 2);
        CheckTreeNode child = (CheckTreeNode)root.getChildAt(0);
        JTree tree = new JTree(new DefaultTreeModel(root));
        CheckTreeCellRenderer renderer = new CheckTreeCellRenderer();
        // The arguments are selected, expanded, leaf, row and focus. The leaf child at row 1 is
        // drawn with an unchecked box and its text.
        renderer.getTreeCellRendererComponent(tree, child, false, false, true, 1, false);
        assertTrue(renderer.isCheckVisible());
        assertFalse(renderer.isChecked());
        assertEquals("child 0", renderer.getText());
        // root, made with the one-argument constructor, is drawn without a check box.
        renderer.getTreeCellRendererComponent(tree, root, false, false, false, 0, false);
        assertFalse(renderer.isCheckVisible());

        CheckTreeCellEditor editor = new CheckTreeCellEditor();
        editor.getTreeCellEditorComponent(tree, child, true, false, true, 1);
        // The editor writes to the node as soon as its box changes. getCellEditorValue reports the
        // box state as a Boolean.
        editor.setChecked(true);
        assertTrue(child.isChecked());
        assertEquals(Boolean.TRUE, editor.getCellEditorValue());
        editor.setChecked(false);
        assertTrue(editor.stopCellEditing());
        assertFalse(child.isChecked());
        // editing the next node leaves the one edited before as it was
        editor.getTreeCellEditorComponent(tree, child, true, false, true, 1);
        editor.setChecked(true);
        // Moving the editor to child 1 shows that node's unchecked box and leaves child 0 checked.
        editor.getTreeCellEditorComponent(tree, root.getChildAt(1), true, false, true, 2);
        assertTrue(child.isChecked());
        assertFalse(editor.isChecked());
        // hitTest is true for a point one pixel inside the box rectangle.
        assertTrue(editor.hitTest(editor.getBoxRectangle().x + 1, editor.getBoxRectangle().y + 1));
    }
}
