/*
 * Supplies a CheckTreeNode's default icon through IconProvider, and null for any other object.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.IconProvider;

import javax.swing.Icon;

/**
 * Provides the default icon of a CheckTreeNode.
 */
public class CheckTreeNodeIconProvider implements IconProvider
{   
    public Icon getIcon(Object obj) {
        Icon icon = null;
        
        if (obj instanceof CheckTreeNode) {
            icon = ((CheckTreeNode)obj).getDefaultIcon();
        }
        
        return icon;
    }  

}
