/*
 * Renders an exception and its chain of causes as HTML, one paragraph per exception with its
 * message and class name, deepest cause first. getComponent builds the HTML panel through the
 * parent, then rewrites its text from a shared buffer. trace fills that buffer recursively and
 * counts the levels it adds. In the default mode the view is offered only for chained exceptions.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ExceptionSequenceViewProvider extends DefaultViewProvider {
	protected static final int ALL = 0;
	protected static final int ROOT_ONLY = 1;
	private Icon icon;
	private StringBuffer text = new StringBuffer();
	private int levelCount;
	private int mode = ALL;
	
	public ExceptionSequenceViewProvider() {
		this(null);
	}
	
	public ExceptionSequenceViewProvider(Icon icon) {
		if(icon != null) {
			this.icon = icon;
		} else {
			this.icon = new ImageIcon(getClass()
					.getResource("/toolbarButtonGraphics/media/Movie16.gif"));
		}
	}

	public String getName(Object target) {
		return "Sequence";
	}

	public Icon getIcon(Object target) {
		return this.icon;
	}
	
	protected void setMode(int mode) {
		this.mode = mode;
	}
	
	protected int getMode() {
		return this.mode;
	}

	public Component getComponent(Object target) {
		if(!(target instanceof Throwable)) {
			return null;
		}
		setType(HTML);
		Component c = super.getComponent(target);
		// The buffer is a field reused by every call, so it is cleared first.
		text.delete(0, text.length());
		text.append("<html>");
		text.append("<body>");
		try {
			levelCount = 0;
			trace((Throwable)target);
		} catch(Exception e) {
			e.printStackTrace();
			text.append("\nInternal exception breaking introspection: " + e);
		}
		text.append("</body>");
		text.append("</html>");
		textComponent.setText(text.toString());
		// Example: a wrapper holding one cause gives a levelCount of 2 and a view; a lone
		// exception gives 1 and null, unless in root-only mode.
		if(levelCount > 1 || mode == ROOT_ONLY) {
			return c;
		} else {
			return null;
		}
	}

	protected void trace(Throwable target) throws Exception {
		if(target == null) {
			return;
		}
		// Try to find the cause exception.
		Method[] methods = target.getClass().getMethods();
		for(int i = 0; i < methods.length; i++) {
			// The cause getter is the first public, no-argument, get-prefixed method that returns
			// a Throwable. Because getMethods lists methods in no set order, any one of several
			// such getters may be picked.
			if(!Throwable.class.isAssignableFrom(methods[i].getReturnType())) {
				continue;
			}
			if(methods[i].getParameterTypes().length != 0) {
				continue;
			}
			if((methods[i].getModifiers() & Modifier.PUBLIC) == 0) {
				continue;
			}
			if(!methods[i].getName().startsWith("get")) {
				continue;
			}
			// Trace the cause exception first.
			trace((Throwable)methods[i].invoke(target));
			// Only one getter is followed per level; a null cause ends the recursion.
			break;
		}
		// Add message for current exception.
		String type = target.getClass().getName();
		String message = target.getMessage();
		text.append("<p color=\"red\">");
		// The message is text, so its markup characters are escaped.
		text.append(message != null ? message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + " " : "");
		text.append("<code color=\"gray\">(" + type + ")</code>");
		text.append("</p>");
		levelCount++;
	}

	public String getTip(Object target) {
		return "Exception sequence view";
	}
}
