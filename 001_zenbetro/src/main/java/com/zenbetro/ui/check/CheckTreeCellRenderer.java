/*
 * Renders each tree row with a CheckCellRenderer configured from the row's CheckTreeNode. Colors
 * follow selection, the icon follows the expanded state, and the check box is shown only for
 * checkable nodes. Rows holding other objects get their toString text with no icon or check. The
 * preferred width is padded by a clamped margin.
 */
package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer for Check Tree.
 */
public class CheckTreeCellRenderer extends CheckCellRenderer implements TreeCellRenderer {

    public CheckTreeCellRenderer() {
        super();
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Color fcolor; 
        Color bcolor;
        // Selected rows take the look-and-feel selection colors; other rows take the tree's own
        // colors.
        if (sel) {
            fcolor = UIManager.getColor("Tree.selectionForeground");
            bcolor = UIManager.getColor("Tree.selectionBackground"); 
        } else {
            fcolor = tree.getForeground(); 
            bcolor = tree.getBackground(); 
        }
        
        setForeground(fcolor);
        setBackground(bcolor);                 
        setPaintFocusRect(hasFocus);
        
        if (value instanceof CheckTreeNode) {
            CheckTreeNode node = (CheckTreeNode)value;
            setEnabled(node.isEnabled());
            
            // The same icon is given for the disabled state, so a disabled node keeps its icon.
            if (expanded) {
                setIcon(node.getExpandedIcon());
                setDisabledIcon(node.getExpandedIcon());
            } else {
                setIcon(node.getIcon());
                setDisabledIcon(node.getIcon());
            }
            
            setText(node.getText());
            
            if (node.isCheckable()) {
                setChecked(node.isChecked());
                setCheckVisible(true);
            } else {
                setCheckVisible(false);
            }        
        } else {
            // Nodes of other types still need the enabled state, check and icon reset, since the
            // previous row may have left them disabled, checked or with its icon.
            setEnabled(true);
            setCheckVisible(false);
            setIcon(null);
            setDisabledIcon(null);
            setText(value.toString());
        }
                
        // One component instance serves every row, which is why each call sets every property it
        // relies on.
        return this;        
    }
    
    /**
     * Preferred size widened by 8% of its width, 
     * at least 10 and at most 100 pixels.
     */  
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // For example, a width of 50 gives 4, raised to 10, so the result is 60. A width of 500
        // gives 40, so 540. A width of 2000 gives 160, cut to 100, so 2100.
        int addWidth = (int)(d.width * 0.08);
        if (addWidth > 100) { addWidth = 100; }
        if (addWidth < 10) { addWidth = 10; }
        d.width += addWidth;
        
        return d;
    }      
  
}
