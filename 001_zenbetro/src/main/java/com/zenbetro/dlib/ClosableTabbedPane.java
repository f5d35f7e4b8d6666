/*
 * A JTabbedPane whose addTab overloads give each new tab a CloseIcon, replacing any icon the
 * caller passed; one constructor also registers a supplied mouse listener on the pane.
 */
package com.zenbetro.dlib;

import java.awt.Component;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Tab panel whose tabs carry a close icon
 */ 
public class ClosableTabbedPane extends JTabbedPane {
	public ClosableTabbedPane(MouseAdapter captureMouse){
		super();
		this.addMouseListener(captureMouse);
	}
	
	public ClosableTabbedPane() {
		super();
	}
	
	/** 
	 * Adds component as tab with specified title
	 * @param title 
	 */	
	public void addTab( final String title, Component component ) {
		super.addTab(title, component);
		// addTab appends, so the new tab is at index getComponentCount() - 1 when its icon is set.
		super.setIconAt(getComponentCount() -1 , new CloseIcon());
	}

	public void addTab(String title, Icon icon, Component component, String tip) {
		super.addTab(title, icon, component, tip);
		super.setIconAt(getComponentCount() -1 , new CloseIcon());
	}

	public void addTab(String title, Icon icon, Component component) {
		super.addTab(title, icon, component);
		super.setIconAt(getComponentCount() -1 , new CloseIcon());
	}

	
}
