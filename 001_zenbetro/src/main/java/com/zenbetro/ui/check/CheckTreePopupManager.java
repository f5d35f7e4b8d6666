package com.zenbetro.ui.check;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.DefaultPopupManager;
import com.zenbetro.ui.ObjectFilter;
import com.zenbetro.ui.PopupManager;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

/**
 * Manager for context sensitive popup menu with Action arrays.  
 */
public class CheckTreePopupManager extends DefaultPopupManager 
                                   implements PopupManager {        
    
    protected JTree tree;
    
    /**
     * Constructs context sensitive PopupManager. 
     * 
     * @param jt - tree, can't be null  
     * @param actions - Action array
     */
    public CheckTreePopupManager(JTree jt, Action[] actions) {
        super(actions);

        if (jt == null) {
            throw new IllegalArgumentException(
                "Tree is null.");
        }
            
        // The two-argument constructor leaves tree null, so tree actions then receive a null tree
        // value.
        tree = jt;
    }    
        
    /**
     * Constructs PopupManager with actions and object filters. 
     */
    public CheckTreePopupManager(Action[] actions, ObjectFilter[] filters) {
        super(actions, filters);
    }
    
    public JPopupMenu getPopupMenu(CheckTreeNode node) {
        // The menu is rebuilt for this node on each request.
        update(node);
        
        return popupMenu;
    }
    
    /**
     * Update common 'tree' property for actions    
     */ 
    public void update(Object object) {
        if (object instanceof CheckTreeNode) {
            for (int i=0; i < actions.length; i++) {
                if (actions[i] instanceof BaseTreeAction) {
                    // Tree actions read the tree from this key; it must be set before the base
                    // update, which may build menu items from those actions.
                    actions[i].putValue(BaseTreeAction.TREE, tree);
                }
            } 
        }        
        
        super.update(object);
    }    
    
}
