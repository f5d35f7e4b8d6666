/*
 * Button handler that removes the selected email from the panel and shows an error dialog if no
 * valid row is selected.
 */
package com.zenbetro.ui.vcard.panels.email;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DeleteEmailAction implements ActionListener {

	private VCardEmailPanel emailPanel = null;

	public DeleteEmailAction(VCardEmailPanel emailPanel) {
		this.emailPanel = emailPanel;
	}

	public void actionPerformed(ActionEvent e) {
		// This is -1 when no row is selected, which deleteEmail rejects.
		int index = emailPanel.getSelectedEmailIndex();
		if (!emailPanel.deleteEmail(index)) {
			JOptionPane.showMessageDialog(null, "Error deleting email", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
