package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A view component with its icon, name and tool tip.
 */
public class ViewHolder {
	/**
	 * Public fields with no checks; a caller may set any of them to null.
	 */
	public Component component;
	public Icon icon;
	public String name;
	public String tip;

	public ViewHolder(Component component, Icon icon, String name, String tip) {
		this.component = component;
		this.icon = icon;
		this.name = name;
		this.tip = tip;
	}
}
