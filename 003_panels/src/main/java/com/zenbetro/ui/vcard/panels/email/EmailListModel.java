package com.zenbetro.ui.vcard.panels.email;

import com.zenbetro.vCard.types.Email;

import java.util.Vector;

import javax.swing.AbstractListModel;

public class EmailListModel extends AbstractListModel {

	private Vector emailData = new Vector();

	public EmailListModel() {
		super();
	}

	public EmailListModel(Vector emailObjs) {
		super();
		setEmails(emailObjs);
	}

	/**
	 * Keeps only Email elements, in their original order; other elements are skipped, and a null
	 * vector leaves the model empty.
	 */
	public void setEmails(Vector emails) {
		emailData.clear();

		if (emails == null)
			return;

		int size = emails.size();
		for (int i = 0; i < size; i++) {
			Email e;
			try {
				e = (Email) emails.get(i);
			} catch (ClassCastException ex) {
				continue;
			}

			emailData.add(e);
		}
	}

	/**
	 * Returns the length of the list.
	 * 
	 * @return the length of the list
	 */
	public int getSize() {
		return emailData.size();
	}

	/**
	 * Returns the value at the specified index.
	 * 
	 * @param i
	 *            the requested index
	 * @return the value at <code>index</code>
	 */
	public Object getElementAt(int i) {
		// A null entry is shown as an empty string; otherwise the list shows the address text.
		Email e = (Email) emailData.get(i);
		return e == null ? "" : e.getEmail();
	}
}
