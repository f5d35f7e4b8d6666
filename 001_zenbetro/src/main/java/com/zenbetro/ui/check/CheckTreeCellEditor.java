package com.zenbetro.ui.check;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * This class is used both as a renderer and editor. It supports a check box leading the nodes.
 * If a node is not checkable then the check box isn't displayed.
 *
 */
public class CheckTreeCellEditor extends CheckCellRenderer implements TreeCellEditor {
    private boolean onlyBoxSelects = true;
    protected JTree tree;
    protected CheckTreeNode currentNode;
    protected CellEditorListener listener;

    protected void processMouseEvent(MouseEvent ev) {
        // Events already consumed, such as by the tree's own mouse listener, must not toggle a
        // second time.
        if (!ev.isConsumed()) {
            if (!SwingUtilities.isLeftMouseButton(ev)) {
                return;
            }
            if (hitTest(ev.getX(), ev.getY())) {
                // A box click toggles on click, a click elsewhere on release, so one gesture never
                // toggles twice.
                if (ev.getID() == MouseEvent.MOUSE_CLICKED) {
                    setChecked(!isChecked(), ev);
                }
            } else {
                if (!isOnlyBoxSelects()
                && ev.getID() == MouseEvent.MOUSE_RELEASED) {
                    setChecked(!isChecked(), ev);
                }
            }
        }
    }

    /**
     * @see #setChecked(boolean, MouseEvent).
     */
    public void setChecked(boolean value) {
        setChecked(value, null);
    }

    /**
     * Checks the checked state of the check box.
     * @param checked The new value of check box state.
     * @param ev The mouse event that caused the checked state.
     */
    public void setChecked(boolean checked, MouseEvent ev) {
        super.setChecked(checked);
        if (tree != null && ev != null) {
            // Assumes a row exists under the event; with no rows the path is null.
            TreePath path = tree.getClosestPathForLocation(ev.getX(), ev.getY());
            Object obj = path.getLastPathComponent();
            if (obj instanceof CheckTreeNode) {
                CheckTreeNode ctn = (CheckTreeNode)obj;
                // CTRL holds the toggle to this node only; its affect-children flag is restored
                // afterwards.
                if (ev.CTRL_MASK == (ev.CTRL_MASK & ev.getModifiers())) {
                    boolean oldVal = ctn.isAffectChildrenEnabled();
                    ctn.setAffectChildrenEnabled(false);
                    ctn.setChecked(checked);
                    ctn.setAffectChildrenEnabled(oldVal);
                } else {
                    ctn.setChecked(checked);
                }

                ((DefaultTreeModel)tree.getModel()).nodeChanged(ctn);
            }
        } else {
            // Without a mouse event the node of the last editor call is changed instead.
            if (tree != null && currentNode != null) {
                DefaultTreeModel mod = (DefaultTreeModel)tree.getModel();
                currentNode.setChecked(checked);
                mod.nodeChanged(currentNode);
            }

        }
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        this.tree = tree;

        Color selectedForeground = UIManager.getColor("Tree.selectionForeground");
        Color selectedBackground = UIManager.getColor("Tree.selectionBackground");
        setForeground(selectedForeground);
        setBackground(selectedBackground);

        if (value instanceof CheckTreeNode) {
            CheckTreeNode node = (CheckTreeNode)value;
            setEnabled(node.isEnabled());
            if (expanded) {
                setIcon(node.getExpandedIcon());
                setDisabledIcon(node.getExpandedIcon());
            } else {
                setIcon(node.getIcon());
                setDisabledIcon(node.getIcon());
            }

            setText(node.getText());

            if (node.isCheckable()) {
                // Only the box takes the node's state; setChecked(boolean) would write it to the
                // node of the previous edit.
                super.setChecked(node.isChecked());
                setCheckVisible(true);
                // currentNode changes only for checkable nodes, so after a non-checkable node it
                // still refers to the previous one.
                currentNode = node;
            } else {
                setCheckVisible(false);
            }
        } else {
            setEnabled(true);
            // Non-node values are shown as text only and must not be null.
            setText(value.toString());
            setCheckVisible(false);
        }

        setPaintFocusRect(true);
        return this;
    }

    public void removeCellEditorListener(CellEditorListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void addCellEditorListener(CellEditorListener l) {
        // Only one listener is kept; adding another replaces it.
        listener = l;
    }

    public void cancelCellEditing() {
        if (listener != null) {
            listener.editingCanceled(new ChangeEvent(this));
        }
    }

    public boolean stopCellEditing() {
        if (currentNode != null) {
            // The editor's checked state is written back once, and currentNode is cleared so a
            // later stop does nothing.
            currentNode.setChecked(isChecked());
            currentNode = null;
        }
        if (listener != null) {
            listener.editingStopped(new ChangeEvent(this));
        }
        return true;
    }

    public boolean shouldSelectCell(EventObject obj) {
        if (obj instanceof MouseEvent) {
            MouseEvent ev = (MouseEvent)obj;
            if (SwingUtilities.isLeftMouseButton(ev)) {
                Point pos = getLocation();
                // The event is in tree coordinates, so this editor's location is subtracted before
                // the hit test.
                if (hitTest(ev.getX() - pos.x, ev.getY() - pos.y)) {
                    setChecked(!isChecked(), ev);
                }
            }
        }
        return true;
    }

    public boolean isCellEditable(EventObject obj) {
        return true;
    }

    public Object getCellEditorValue() {
        return new Boolean(isChecked());
    }

    /**
     * @return <code>true</code> if only clicks on the check box toggle the checked state.
     */
    public boolean isOnlyBoxSelects() {
        return onlyBoxSelects;
    }

    /**
     * @param onlyBox <code>true</code> if only clicks on the check box toggle the
     * checked state, otherwise a click anywhere on the cell does.
     */
    public void setOnlyBoxSelects(boolean onlyBox) {
        onlyBoxSelects = onlyBox;
    }

    public CheckTreeCellEditor() {
        // Mouse events must be enabled for processMouseEvent to be called without a listener.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
}
