/*
 * Shows any object as read-only text by turning it into a string with a pluggable ToStringProvider
 * and placing it in a scrolling panel. The text goes into a plain text area, or into an HTML
 * editor pane when the type is HTML or the text contains an html tag. The component built last is
 * kept in textComponent, where subclasses read or rewrite it right after calling getComponent.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class DefaultViewProvider implements ViewProvider {
	protected JTextComponent textComponent;
	private ToStringProvider toStringProvider;
	private int editorType = PLAIN_TEXT;
	private Icon icon;

	/** To simplify calls to {@link #setType(int)}. */
	public static final int PLAIN_TEXT = 0;

	/** To simplify calls to {@link #setType(int)}. */
	public static final int HTML = 1;

	public DefaultViewProvider() {
		this(null, null);
	}

	public DefaultViewProvider(ToStringProvider toStringProvider, Icon icon) {
		this.toStringProvider = toStringProvider;
		if(this.toStringProvider == null) {
			// Without a provider, the shared default one from Utils is used.
			this.toStringProvider = Utils.DEFAULT_TO_STRING_PROVIDER;
		}
		if(icon != null) {
			this.icon = icon;
		} else {
			// The fallback icon is loaded from a classpath image.
			this.icon = new ImageIcon(getClass()
					.getResource("/toolbarButtonGraphics/general/History16.gif"));
		}
	}

	public void setType(int type) {
		this.editorType = type;
	}

	public int getType() {
		return this.editorType;
	}

	public Component getComponent(Object target) {
		GridBagLayout layout = new GridBagLayout();
		JPanel panel = new JPanel(layout);
		// Example: with PLAIN_TEXT, a string starting with "<html>" still goes to the HTML pane,
		// while "a < b" goes to the text area.
		String text = toStringProvider.toString(target);
		if(editorType == PLAIN_TEXT && text.indexOf("<html") == -1
				&& text.indexOf("<HTML") == -1) {
			JTextArea textArea = new JTextArea();
			textArea.setText(text);
			textArea.setEditable(false);
			textComponent = textArea;
		} else {
			JEditorPane editorPane = new JEditorPane("text/html", "");
			editorPane.setText(text);
			editorPane.setEditable(false);
			textComponent = editorPane;
		}
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(textComponent);
		// A single grid cell with weights of 1.0 and BOTH fill lets the scroll pane take all of
		// the panel's space.
		panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		return panel;
	}

	public Icon getIcon(Object target) {
		return this.icon;
	}

	public String getName(Object target) {
		return "Default View";
	}

	public String getTip(Object target) {
		return "Plain text/HTML view";
	}
}
