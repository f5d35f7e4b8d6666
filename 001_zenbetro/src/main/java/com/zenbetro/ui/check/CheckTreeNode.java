/*
 * Tree node that keeps its own check and enabled flags, display text, tooltip, icon sets and a
 * style bitmask on top of the DefaultMutableTreeNode structure. A change to the checked state
 * fires an action event to registered listeners. A change to either the checked or the enabled
 * state can push a derived value down to children. That needs affectChildren on the parent,
 * affectedByParent on the child and a matching style bit. Children are updated through the same
 * setters, so the change spreads recursively, with each level using its own style. Detaching a
 * node from its parent notifies the node and all its CheckTreeNode descendants.
 */
package com.zenbetro.ui.check;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Node for Check Tree.
 */ 
public class CheckTreeNode  
                    extends DefaultMutableTreeNode 
                    implements CheckNodeActionBroadcaster {
    
    /**
     * For internal use.
     */
    protected boolean enabled;
    
    /**
     * For internal use.
     */
    protected Icon displayExpandedIcon, displayIcon, 
                   defaultExpandedIcon, defaultIcon,
                   errorExpandedIcon, errorIcon;
    /**
     * For internal use.
     */
    protected String displayText, toolTipText;
    
    /**
     * For internal use.
     */
    protected boolean checkable;
    
    /**
     * Kept here rather than in the inherited field; getUserObject returns this value, and it is
     * assigned only through init.
     */
    private Object userObject;
    
    /**
     * Sort key read by CheckTreeNodeInternalIndexComparator; copied by the copy constructor and
     * otherwise changed only through setInternalIndex.
     */
    private int internalIndex; 
    
    private boolean checked;
    /**
     * When true, this node accepts checked and enabled state pushed down from its parent.
     */
    private boolean affectedByParent;
    /**
     * When true, changes to this node's checked or enabled state are pushed to children that
     * accept them.
     */
    private boolean affectChildren;    
    
    public static MutableTreeNode EMPTY_NODES[] = new MutableTreeNode[0];
    
    /**
     * Mask for style property.
     */    
    public static final int NONE_MASK                  = 0b0000;
    /**
     * Mask for style property.
     */    
    public static final int CHECKING_CHECKED_MASK      = 0b0001;   
    /**
     * Mask for style property.
     */    
    public static final int CHECKING_ENABLED_MASK      = 0b0010;
    /**
     * Mask for style property.
     */    
    public static final int CHECKING_INVERSE_CHECKED_MASK  = 0b0100;
    /**
     * Mask for style property.
     */    
    public static final int CHECKING_INVERSE_ENABLED_MASK  = 0b1000;
    /**
     * Mask for style property.
     */    
    public static final int ENABLING_CHECKED_MASK      = 0b00010000; 
    /**
     * Mask for style property.
     */    
    public static final int ENABLING_ENABLED_MASK      = 0b00100000;
    /**
     * Mask for style property.
     */    
    public static final int ENABLING_INVERSE_CHECKED_MASK = 0b01000000;
    /**
     * Mask for style property.
     */    
    public static final int ENABLING_INVERSE_ENABLED_MASK = 0b10000000;
    /**
     * Mask for style property.
     */    
    public static final int CHECKING_OFF_CHECKED_MASK  = 0b000100000000;                
    /**
     * Mask for style property.
     */    
    public static final int CHECKING_OFF_ENABLED_MASK  = 0b001000000000;
    /**
     * Mask for style property.
     */    
    public static final int ENABLING_OFF_CHECKED_MASK  = 0b010000000000; 
    /**
     * Mask for style property.
     */    
    public static final int ENABLING_OFF_ENABLED_MASK  = 0b100000000000;
    
    /**
     * The lowest four style bits say how children react when the parent's checked state changes.
     * The next four cover a change of its enabled state, and bits 8 to 11 switch the children's
     * state off for either case. For each target the direct bit wins over the inverse bit, which
     * wins over the off bit. The default copies the parent's checked state to children and leaves
     * their enabled state alone.
     */
    public static final int DEFAULT_STYLE = CHECKING_CHECKED_MASK; 
    
    private int style = DEFAULT_STYLE;

    /**
     * Copy-on-write list: it is replaced, never modified in place, so fireActionPerformed can loop
     * over the reference it read without holding the lock. Being transient, listeners are not
     * serialized with the node.
     */
    private transient Vector actionListeners;

    /**
     * Default Node for Check Tree.
     */
    public CheckTreeNode(Object text, boolean checkable, boolean checked) {
      super();
      // Starts enabled and linked both to its parent and to its children, so check changes
      // propagate by default.
      init(text, true, true, true, checkable, checked);
    }
    
    /**
     * Default Node for Check Tree.
     */
    public CheckTreeNode(Object text) {
      super();
      // Starts enabled, not checkable, unchecked and linked neither to parent nor children.
      init(text, true, false, false, false, false);
    }
    
    /**
     * Copy Node. Children are not copied.     
     */
    public CheckTreeNode(CheckTreeNode node) {
      super();
      
      if (node == null) {
          throw new IllegalArgumentException("Can not copy from null."); 
      }
      
      // Copies state but not children, parent or listeners; init runs first, so the copied
      // displayText then replaces the text derived from the user object.
      init(node.getUserObject(), node.isEnabled(), node.isAffectChildrenEnabled(),
          node.isAffectedByParentEnabled(), node.isCheckable(), node.isChecked());
      
      this.displayText = node.displayText;
      this.toolTipText = node.toolTipText; 
      this.style = node.style; 
      this.displayIcon = node.displayIcon;
      this.displayExpandedIcon = node.displayExpandedIcon;               
      this.defaultIcon = node.defaultIcon; 
      this.defaultExpandedIcon = node.defaultExpandedIcon;                
      this.errorIcon = node.errorIcon; 
      this.errorExpandedIcon = node.errorExpandedIcon;   
      this.internalIndex = node.internalIndex;
    }    
    
    
    private void init(Object text, boolean enabled, boolean affectChildren, boolean affectedByParent, boolean checkable, boolean checked) {
        this.userObject = text;
        
        this.enabled = enabled; 
        this.affectChildren = affectChildren;
        this.affectedByParent = affectedByParent; 
        this.checkable = checkable;
        this.checked = checked;
        
        // A null user object leaves displayText null, so toString and getText return null until
        // setText is called.
        if (getUserObject() != null) {
            displayText = getUserObject().toString();
        }        
    }    
    
    public String toString() {
        return displayText;
    }    
        
    public void setExpandedIcon(Icon icon) {
        displayExpandedIcon = icon;      
    }
    
    public void setIcon(Icon icon) {
        displayIcon = icon;        
    }    
    
    public void setDefaultExpandedIcon(Icon icon) {
        defaultExpandedIcon = icon;                        
    }
    
    public void setDefaultIcon(Icon icon) {
        defaultIcon = icon;        
    }    
    
    public void setErrorExpandedIcon(Icon icon) {
        errorExpandedIcon = icon;                        
    }

    public void setErrorIcon(Icon icon) {
        errorIcon = icon;        
    }    
    
    public void setText(String text) {
        displayText = text;
    }
    
    /**
     * Only the display icons reach the renderer through these two getters; the default and error
     * sets are returned only by their own getters.
     */
    public Icon getExpandedIcon() {
        return displayExpandedIcon;
    }
    
    public Icon getIcon() {
        return displayIcon;
    }

    public Icon getDefaultExpandedIcon() {
        return defaultExpandedIcon;
    }
    
    public Icon getDefaultIcon() {
        return defaultIcon;
    }
    
    public Icon getErrorExpandedIcon() {
        return errorExpandedIcon;
    }

    public Icon getErrorIcon() {
        return errorIcon;
    }    
    
    public String getText() {
        return displayText;
    }    

    public String getToolTip() {
        return toolTipText;
    }    
    
    public void setToolTip(String tip) {
        this.toolTipText = tip;
    }

    public boolean isAffectedByParentEnabled() {
        return affectedByParent;
    }
    
    public void setAffectedByParent(boolean b) {
        affectedByParent = b;
    }
    
    public void setChecked(boolean checked) {
        // Returning on an unchanged value ends the recursion and avoids firing duplicate events.
        if (isChecked() == checked) {
            return;
        }
        
        this.checked = checked;
        
        // Listeners hear the change before any child is updated.
        fireActionPerformed(checked ? "node checked" : "node unchecked");
        
        
        if (affectChildren == false) {
            return;
        }
        
        // Example with style CHECKING_CHECKED_MASK | CHECKING_INVERSE_ENABLED_MASK: checking the
        // parent checks each accepting child and then disables it. Each child repeats this for its
        // own children using its own style. Children that are not CheckTreeNodes are skipped.
        int childCount = getChildCount();
        for (int i=0; i < childCount; i++) {
            
            if (getChildAt(i) instanceof CheckTreeNode && 
                ((CheckTreeNode)getChildAt(i)).isAffectedByParentEnabled()) {
                
                if ((style & CHECKING_CHECKED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setChecked(checked);
                } else if ((style & CHECKING_INVERSE_CHECKED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setChecked(!checked);
                } else if ((style & CHECKING_OFF_CHECKED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setChecked(false);
                }
                
                // The child's enabled state is set after its checked state, and only one of the
                // three enabled bits takes effect.
                if ((style & CHECKING_ENABLED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setEnabled(checked);
                } else if ((style & CHECKING_INVERSE_ENABLED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setEnabled(!checked);
                } else if ((style & CHECKING_OFF_ENABLED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setEnabled(false);
                }
            }
        }        
    }

    public void setAffectChildrenEnabled(boolean b) {
        affectChildren = b;
    }
    
    public boolean isAffectChildrenEnabled() {
        return affectChildren;
    }    
    
    public boolean isChecked() {
        return checked;
    }    
    
    public boolean isCheckable() {
        return checkable;
    }
    
    public void setEnabled(boolean enabled) {
        // Unlike setChecked, no event is fired for an enabled change.
        if (isEnabled() == enabled) {
            return;
        }
        
        this.enabled = enabled;
        
        if (affectChildren == false) {
            return;
        }
        
        int childCount = getChildCount();
        for (int i=0; i < childCount; i++) {
            
            if (getChildAt(i) instanceof CheckTreeNode && 
                ((CheckTreeNode)getChildAt(i)).isAffectedByParentEnabled()) {
                
                // Here the child's enabled state is set before its checked state, the reverse of
                // setChecked. Checked changes made through setChecked still fire their events.
                if ((style & ENABLING_ENABLED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setEnabled(enabled);
                } else if ((style & ENABLING_INVERSE_ENABLED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setEnabled(!enabled);
                } else if ((style & ENABLING_OFF_ENABLED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setEnabled(false);
                }
                
                if ((style & ENABLING_CHECKED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setChecked(enabled);
                } else if ((style & ENABLING_INVERSE_CHECKED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setChecked(!enabled);
                } else if ((style & ENABLING_OFF_CHECKED_MASK) != NONE_MASK) {
                    ((CheckTreeNode)getChildAt(i)).setChecked(false);
                }
            }
        }        
    }

    public boolean isEnabled() {
        return enabled;
    } 
    
    public Object getUserObject() {        
        return userObject;
    }
    
    /**
     * Does nothing; the user object is set only at construction.
     */
    public void setUserObject() {
    }
    
     /**
     * Override with notification to children.  
     */
    public void setParent(MutableTreeNode newParent) {
        // DefaultMutableTreeNode.remove and removeFromParent detach a child by calling
        // setParent(null), so the notification runs on removal, after the parent is already
        // cleared.
        super.setParent(newParent);
                
        if (newParent == null) {
            fireToChildren("node removed from parent");
        }
    } 

    /**
     * Depth-first: each node fires before its descendants, and the child count is read again on
     * every pass.
     */
    private void fireToChildren(String command) {
        fireActionPerformed("node removed from parent");
        for (int i=0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof CheckTreeNode) {
                ((CheckTreeNode)child).fireToChildren(command);
            }
        }        
    }
        
    public int getInternalIndex() {
        return internalIndex;
    }
    
    public void setInternalIndex(int index) {
        internalIndex = index;
    }
    
    public int getStyle() {
        return style;
    }
    
    public void setStyle(int mask) {
        style = mask;
    }
    
    /**
     * Sorts the inherited children vector in place, under the node's lock. The vector stays null
     * until a child is first added, hence the check. Collections.sort is stable, so children with
     * equal keys keep their order.
     */
    public synchronized void sortChildren(Comparator c) {
        if (children != null) {
            Collections.sort(children, c);
        }
    }

    public synchronized void removeActionListener(ActionListener l) {
        if ((actionListeners != null) && actionListeners.contains(l)) {
            // The vector is cloned only when the listener is present; otherwise the stored
            // reference stays untouched.
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }
    
    public synchronized void addActionListener(ActionListener l) {
        // Duplicates are ignored, because the clone is dropped when the listener is already
        // registered.
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v; 
            
        }
    }
    
    protected void fireActionPerformed(String commandString) {
        // Events carry this node as source; the commands sent are "node checked", "node unchecked"
        // and "node removed from parent".
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, commandString));
    }

    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            // A concurrent add or remove swaps in a new vector, so this loop keeps iterating the
            // one it read.
            Vector listeners = actionListeners;
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }
        
}
