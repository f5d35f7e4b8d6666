package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultPopupListener;
import com.zenbetro.ui.PopupManager;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * MousePopupListener for CheckTreeTable.
 * It detects the row for the tree node under cursor in both JTree
 * and CheckTreeTable and selects it before showing node popup menu.  
 */
public class CheckTreePopupListener extends DefaultPopupListener {
    private CheckTreePopupManager manager;
    
    /**
     * @param manager - an instance of CheckTreePopupManager
     */
    public CheckTreePopupListener(PopupManager manager) {
        super(manager);
        
        if ((manager instanceof CheckTreePopupManager) == false) {
            throw new IllegalArgumentException(
                "manager is not instance of com.zenbetro.ui.check.CheckTreePopupManager");
        }
        
        this.manager = (CheckTreePopupManager)manager;
    }
        
    /**
     * Shows the popup menu for tree node under cursor. 
     * 
     * @param e - MouseEvent from a JTree or CheckTreeTable
     */    
    protected void processEvent(MouseEvent e) {        
        if (!SwingUtilities.isRightMouseButton(e) ||
            e.isConsumed()) {
            return;
        } 
        
        // Consumed before any check on the source, so other listeners skip this right click even
        // when no menu appears.
        e.consume();
        
        Object obj = e.getSource();        
        JTree jt = null;
        CheckTreeTable ttable = null;
        
        if (obj instanceof CheckTreeTable) {
            ttable = (CheckTreeTable)obj;
            jt = ttable.getTree();
        } else if (obj instanceof JTree) {
            jt = (JTree)obj;
        } else {
            return;
        }
        
        // An active editor is stopped first so its value is committed before the selection and
        // popup change.
        if (ttable != null && ttable.getCellEditor() != null) {
            ttable.getCellEditor().stopCellEditing();
        } 
        
        // Closest path, not exact, so a click to the right of a row's text or in another table
        // column still finds that row.
        TreePath path = jt.getClosestPathForLocation(e.getX(), e.getY());
        
        if (path != null) {
            Object o = path.getLastPathComponent();           
            if (o instanceof CheckTreeNode) {
                CheckTreeNode node = (CheckTreeNode)o;
                int row = jt.getRowForPath(path);
                if (row > -1) {
                    // The node is selected before the menu is built, so actions working on the
                    // selection act on this node.
                    jt.setSelectionInterval(row, row);    
                }
                showPopup(manager.getPopupMenu(node), e);
            }
        }
    }
}
