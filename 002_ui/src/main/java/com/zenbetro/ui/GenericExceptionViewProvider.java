/*
 * Adapts the root exception view to GenericHolder targets: it shows the root cause of the holder's
 * exception, and offers no view for other targets or for a holder without an exception. The name
 * and tip come from the constructor and may be null.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

public class GenericExceptionViewProvider extends ExceptionRootViewProvider {
	private String name;
	private String toolTip;

	public GenericExceptionViewProvider() {
		this(null, null, null);
	}

	public GenericExceptionViewProvider(String name) {
		this(name, null, null);
	}

	public GenericExceptionViewProvider(String name, String toolTip) {
		this(name, toolTip, null);
	}

	public GenericExceptionViewProvider(String name, String toolTip, Icon icon) {
		super(icon);
		this.name = name;
		this.toolTip = toolTip;
	}

	public String getName(Object target) {
		return this.name;
	}

	public String getTip(Object target) {
		return this.toolTip;
	}

	public Component getComponent(Object target) {
		if(!(target instanceof GenericHolder)) {
			return null;
		}
		GenericHolder holder = (GenericHolder)target;
		if(!holder.hasException()) {
			return null;
		}
		return super.getComponent(holder.getException());
	}
}
