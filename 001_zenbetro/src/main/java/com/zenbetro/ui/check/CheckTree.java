package com.zenbetro.ui.check;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A CheckTree is a JTree which has a check box for each checkable node.
 * Toggling a check box can also affect the children of the node;
 * holding the CTRL key while clicking inverts this default behaviour.
 *
 */
public class CheckTree extends JTree {
    // Is true, toggling a check box affects the children unless CTRL is pressed.
    boolean affectChildrenByDefault = true;

    /**
     * Installs the UI so that the selection follows the focus.
     */
    public void setUI(TreeUI ui) {
        // The previous global value is restored straight after installing the UI, so other trees
        // keep their own setting.
        Object oldValue = UIManager.get("Tree.changeSelectionWithFocus");
        UIManager.put("Tree.changeSelectionWithFocus", new Boolean(true));
        super.setUI(ui);
        UIManager.put("Tree.changeSelectionWithFocus", oldValue);
    }

    public CheckTree() {
        init();
    }

    public CheckTree(TreeModel newModel) {
        super(newModel);
        init();
    }

    private void init() {
        final CheckTreeCellRenderer cellRenderer = new CheckTreeCellRenderer();
        // Toggles the check box of a node when it is clicked.
        addMouseListener(new MouseAdapter() {
            // Never shown on screen; it only supplies the check box geometry for hit testing
            // inside the row.
            CheckCellRenderer editor = new CheckCellRenderer();
            public void mousePressed(MouseEvent e) {
                // Only single left clicks toggle; double clicks keep their normal tree handling.
                if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1) {
                    return;
                }
                // Lookup for row under the mouse.
                int row = getClosestRowForLocation(e.getX(), e.getY());
                if (row > -1) { //found row
                    // Fetch tree path and node.
                    TreePath path = getPathForRow(row);
                    Object obj = path.getLastPathComponent();
                    if (obj instanceof CheckTreeNode) {
                        // Get node and its bounds.
                        CheckTreeNode node = (CheckTreeNode)obj;
                        Rectangle r = getRowBounds(row);
                        // Set bounds for dummy editor.
                        editor.setBounds(r);
                        // Configure editor.
                        editor.setCheckVisible(node.isCheckable());
                        editor.setEnabled(node.isEnabled());
                        // Mouse event over the check box?
                        if (editor.hitTest(e.getX() - r.x, e.getY() - r.y)) {
                            // Set checked state.
                            e.consume();
                            // CTRL reverses the default: with affectChildrenByDefault true a plain
                            // click affects children and a CTRL click does not.
                            if (affectChildrenByDefault ? (e.CTRL_MASK & e.getModifiers()) != e.CTRL_MASK : (e.CTRL_MASK & e.getModifiers()) == e.CTRL_MASK) {
                                node.setChecked(!node.isChecked());
                                if (isExpanded(row) && node.getChildCount() > 0 && node.isAffectChildrenEnabled()) {
                                    // A second expanded event makes listeners and the UI refresh
                                    // the visible children after their checks changed.
                                    fireTreeExpanded(new TreePath(node.getPath()));
                                }
                            } else {
                                boolean oldVal = node.isAffectChildrenEnabled();
                                // Affecting children is turned off only for this one toggle and
                                // then restored.
                                node.setAffectChildrenEnabled(false);
                                node.setChecked(!node.isChecked());
                                node.setAffectChildrenEnabled(oldVal);
                            }
                            // Tell model that the check state
                            // has changed.
                            if (getModel() instanceof DefaultTreeModel) {
                                ((DefaultTreeModel)getModel()).nodeChanged(node);
                            }
                        }
                    }
                }
            }
        });
        cellRenderer.setOpaque(true);
        setCellRenderer(cellRenderer);
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    /**
     * Returns whether toggling the check box of a node affects its
     * children by default. Affected means that all children will be
     * checked or unchecked too.
     */
    public boolean isAffectChildrenByDefault() {
        return affectChildrenByDefault;
    }

    /**
     * Specifies whether toggling the check box of a node affects its
     * children by default.
     * @param affect If set to <code>true</code> then children will be affected
     * or this not. Affected means that all children will be
     * checked or unchecked too.
     */
    public void setAffectChildrenByDefault(boolean affect) {
        this.affectChildrenByDefault = affect;
    }
}
