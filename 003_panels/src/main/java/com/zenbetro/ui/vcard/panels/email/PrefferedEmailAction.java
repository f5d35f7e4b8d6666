/*
 * Button handler that marks the selected list row as the panel's preferred email, refusing with an
 * error dialog when no row is selected.
 */
package com.zenbetro.ui.vcard.panels.email;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class PrefferedEmailAction implements ActionListener {

	private VCardEmailPanel emailPanel = null;

	public PrefferedEmailAction(VCardEmailPanel emailPanel) {
		this.emailPanel = emailPanel;
	}

	public void actionPerformed(ActionEvent e) {
		int index = emailPanel.getSelectedEmailIndex();
		// JList reports -1 when nothing is selected.
		if (index < 0) {
			JOptionPane.showMessageDialog(null, "Please select email", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		emailPanel.setPreffered(index);
	}
}
