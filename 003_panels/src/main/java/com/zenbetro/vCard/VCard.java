package com.zenbetro.vCard;

import com.zenbetro.vCard.types.Email;

import java.util.Vector;

/**
 * A vCard; holds the card's email addresses.
 */
public class VCard {

	private Vector emails = new Vector();

	/**
	 * Returns the live vector of Email objects, not a copy.
	 */
	public Vector getEmails() {
		return emails;
	}

	/**
	 * Starts a new, empty vector, so a vector handed out earlier by getEmails keeps its entries.
	 */
	public void clearEmail() {
		emails = new Vector();
	}

	/**
	 * Appends to the vector currently held, so the entry also shows in a vector getEmails
	 * returned, unless clearEmail has replaced it since.
	 */
	public void addEmail(Email email) {
		emails.add(email);
	}
}
