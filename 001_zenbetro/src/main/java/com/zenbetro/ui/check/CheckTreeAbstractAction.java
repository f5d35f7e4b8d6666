package com.zenbetro.ui.check;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.ObjectFilter;

import javax.swing.Icon;

/**
 * CheckTreeAbstractAction provides an abstract base for actions used on tree nodes.
 *
 */
public abstract class CheckTreeAbstractAction extends BaseTreeAction implements ObjectFilter {
    /**
     * When null, accept always returns false.
     */
    private Class[] acceptTypes;

    /**
     * Creates a new instance.
     * @param name The visible name of the action.
     * @param icon A graphic to display at left side.
     */
    public CheckTreeAbstractAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Creates a new instance.
     * @param name The visible name of the action.
     * @param icon A graphic to display at left side.
     * @param acceptTypes Types that are accepted.
     * @see #accept(Object)
     */
    public CheckTreeAbstractAction(String name, Icon icon, Class[] acceptTypes) {
        super(name, icon);
        this.acceptTypes = acceptTypes;
    }

    /**
     * Tests if a node or its user object has one of the specified types.
     * @param obj The object to test if the type 
     * is one of the specified acceptable types.
     */
    public boolean accept(Object obj) {
        boolean accept = false;
        if (obj instanceof CheckTreeNode && acceptTypes != null) {
            CheckTreeNode node = (CheckTreeNode)obj;

            for (int i = 0; i < acceptTypes.length; i++) {
                // Matches when either the user object or the node class is assignable to a listed
                // type.
                if (node.getUserObject() != null 
                && acceptTypes[i].isAssignableFrom(node.getUserObject().getClass())
                || acceptTypes[i].isAssignableFrom(node.getClass())) {
                    accept = true;
                    break;
                }
            }
        }
        return accept;
    }
}
