/*
 * Shows only the innermost cause of an exception chain. It lets the sequence view render the chain
 * as HTML, one paragraph per exception with the deepest cause first, then cuts the text down to
 * that first paragraph.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ExceptionRootViewProvider extends ExceptionSequenceViewProvider {
	private Icon icon;
	
	public ExceptionRootViewProvider() {
		this(null);
	}
	
	public ExceptionRootViewProvider(Icon icon) {
		// Root-only mode makes the parent return its component even for an exception with no
		// cause.
		setMode(ROOT_ONLY);
		if(icon != null) {
			this.icon = icon;
		} else {
			this.icon = new ImageIcon(getClass()
					.getResource("/toolbarButtonGraphics/general/Stop16.gif"));
		}
	}

	public String getName(Object target) {
		return "Root";
	}

	public Icon getIcon(Object target) {
		return this.icon;
	}

	public Component getComponent(Object target) {
		if(!(target instanceof Throwable)) {
			return null;
		}
		String bodyTag = "<body>";
		setType(HTML);
		Component c = super.getComponent(target);
		// Get the body tag, if any.
		String text = textComponent.getText();
		StringBuffer buffer = new StringBuffer();
		int bodyIndex, index;
		bodyIndex = text.indexOf(bodyTag);
		if(bodyIndex > -1) {
			index = text.indexOf("</p>", bodyIndex + bodyTag.length());
		} else {
			index = text.indexOf("\n");
		}
		// Leave only the first paragraph, if any, or the first line.
		if(index > -1) {
			// Example: "<html><body><p>A</p><p>B</p>" is cut before the first "</p>" and then
			// closed, leaving only A; if no marker is found, the view is emptied.
			buffer.append(text.substring(0, index));
			if(bodyIndex > -1) {
				buffer.append("</body>");
				buffer.append("</html>");
			}
		}
		textComponent.setText(buffer.toString());
		return c;
	}

	public String getTip(Object target) {
		return "Root exception";
	}
}
