/*
 * Shows a throwable's printed stack trace as read-only text in the default view's panel. It offers
 * no view for non-throwables, or when the printed trace contains the marker "<<no stack trace
 * available>>".
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ExceptionStackTraceViewProvider extends DefaultViewProvider {
	private Icon icon;
	
	public ExceptionStackTraceViewProvider() {
		this(null);
	}
	
	public ExceptionStackTraceViewProvider(Icon icon) {
		if(icon != null) {
			this.icon = icon;
		} else {
			this.icon = new ImageIcon(getClass()
					.getResource("/toolbarButtonGraphics/media/Movie16.gif"));
		}
	}

	public String getName(Object target) {
		return "StackTrace";
	}

	public Icon getIcon(Object target) {
		return this.icon;
	}

	public Component getComponent(Object target) {
		if(!(target instanceof Throwable)) {
			return null;
		}
		// The parent builds the panel from the throwable's string form; that text is then replaced
		// with the full trace.
		Component c = super.getComponent(target);
		Throwable t = (Throwable)target;
		StringWriter sw = new StringWriter();
		PrintWriter writer = new PrintWriter(sw, true);
		t.printStackTrace(writer);
		String text = sw.toString();
		if(text.indexOf("<<no stack trace available>>") > -1) {
			return null;
		}
		textComponent.setText(text);
		return c;
	}

	public String getTip(Object target) {
		return "Exception stack trace view";
	}
}
