package com.zenbetro.ui.vcard.panels.email;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the panel's preferred address in bold with " (preferred)" after it, the others in plain
 * type (some look and feels give lists a bold font).
 */
public class EmailCellRenderer extends DefaultListCellRenderer {

	private VCardEmailPanel emailPanel = null;

	public EmailCellRenderer(VCardEmailPanel emailPanel) {
		this.emailPanel = emailPanel;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass sets the text, colours and border for selection; only the text and font
		// are changed here.
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		// getPrefferedEmail must not return null. "" means no preferred address, so an empty entry
		// is never marked.
		String preffered = emailPanel.getPrefferedEmail();
		if (!"".equals(preffered) && preffered.equals(value)) {
			setText(value + " (preferred)");
			setFont(list.getFont().deriveFont(Font.BOLD));
		} else
			setFont(list.getFont().deriveFont(Font.PLAIN));
		return this;
	}
}
