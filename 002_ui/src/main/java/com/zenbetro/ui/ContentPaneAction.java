package com.zenbetro.ui;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * The action that can be added as the child of the <code>ContentPane</code> popup.
 */
public abstract class ContentPaneAction extends BaseAction implements ObjectFilter{

  public ContentPaneAction(String name){
    super(name);
  }

  public ContentPaneAction(String name,Icon icon){
    super(name, icon);
  }

  public boolean accept(Object target){
    // Limits the popup actions to clicks whose target is a tabbed pane.
    return (target instanceof JTabbedPane);
  }

}
