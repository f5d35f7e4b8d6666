package com.zenbetro.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Updates the target object of the specified updateable bean on
 * TabbedPane selection.
 */
public class ContentPaneSelectionManager implements ChangeListener, FocusListener{

  private Updateable updateable;
  private JTabbedPane lastChildTabbedPane;
  private Object target;

  /**
   * Create with the specified updateable bean.
   */
  public ContentPaneSelectionManager(Updateable updateable){
    if(updateable==null) throw new IllegalArgumentException("Updateable is null."); //NOI18N
    this.updateable=updateable;
  }

  /**
   * Updates the corresponding bean.
   *
   *@param e the change event
   */
  public void stateChanged(ChangeEvent e) {
    // Cleared first so a source that is not a tabbed pane sends null to the bean.
    target=null;
    Object sourceTabbedPane = e.getSource();
    if(sourceTabbedPane instanceof JTabbedPane){
      // Both branches read the selected component of the source pane, since it equals the last
      // child pane whenever the first branch runs.
      if((lastChildTabbedPane != null) && (lastChildTabbedPane.equals(sourceTabbedPane))) {
        // The choosen tabbed pane is child tabbed pane
        target = lastChildTabbedPane.getSelectedComponent();
      } else {
        // The tabbed pane corresponds to the choosen tree node
        target = ((JTabbedPane)sourceTabbedPane).getSelectedComponent();
      }
    }
    // Called on every change, including with a null target.
    updateable.update(target);
  }

  /**
   * Updates the corresponding bean.
   *
   *@param e the focus event
   */
  public void focusGained(FocusEvent e) {
    // Same selection logic as stateChanged, so focus and tab switches report the same target.
    target=null;
    Object sourceTabbedPane=e.getSource();
    if(sourceTabbedPane instanceof JTabbedPane){
      if((lastChildTabbedPane!=null)&&(lastChildTabbedPane.equals(sourceTabbedPane))){
        // The choosen tabbed pane is child tabbed pane
        target=lastChildTabbedPane.getSelectedComponent();
      }
      else {
        // The tabbed pane corresponds to the choosen tree node
        target=((JTabbedPane)sourceTabbedPane).getSelectedComponent();
      }
    }
    updateable.update(target);
  }

  /**
   * Does nothing, all update is made in the <code>focusGained()</code> method.
   *
   *@param e the focus event
   */
  public void focusLost(FocusEvent e) {
  }

}
