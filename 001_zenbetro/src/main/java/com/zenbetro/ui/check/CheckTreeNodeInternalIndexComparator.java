/*
 * Orders sibling CheckTreeNodes by ascending internal index, for example through
 * CheckTreeNode.sortChildren. It rejects arguments that are not nodes and nodes whose parents
 * differ or are missing.
 */
package com.zenbetro.ui.check;

import java.util.Comparator;

import javax.swing.tree.TreeNode;

/**
 * Compare by 'Internal Index' field. 
 */ 
public class CheckTreeNodeInternalIndexComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof CheckTreeNode) || 
            !(o2 instanceof CheckTreeNode)) {
            
            throw new IllegalArgumentException(
                "The objects are not instances of jcom.ess.ui.check.CheckTreeNode.");
        }
        
        CheckTreeNode n1 = (CheckTreeNode)o1;
        CheckTreeNode n2 = (CheckTreeNode)o2;
        
        TreeNode p1 = n1.getParent();
        if (p1 == null || p1 != n2.getParent()) {
        
            throw new IllegalArgumentException(
                    "The nodes have different or null parents.");
        }
        
        int index1 = n1.getInternalIndex();
        int index2 = n2.getInternalIndex();
        
        if (index1 == index2) { 
            return 0;
        } else {
            // Comparing rather than subtracting avoids int overflow; for example, indexes 3 and 7
            // give -1.
            return index1 > index2 ? 1 : -1;
        }
    }
}
