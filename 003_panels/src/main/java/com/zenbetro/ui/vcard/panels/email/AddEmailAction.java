/*
 * Button handler that appends whatever text is in the panel's add field to its email list, then
 * clears that field.
 */
package com.zenbetro.ui.vcard.panels.email;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddEmailAction implements ActionListener {

	private VCardEmailPanel emailPanel = null;

	public AddEmailAction(VCardEmailPanel emailPanel) {
		this.emailPanel = emailPanel;
	}

	public void actionPerformed(ActionEvent e) {
		String email = emailPanel.getAddEmailTextFiled();
		emailPanel.addEmail(email);
		emailPanel.setAddEmailTextFiled(null);
	}
}
