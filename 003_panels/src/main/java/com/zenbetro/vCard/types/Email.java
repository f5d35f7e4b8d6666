package com.zenbetro.vCard.types;

/**
 * One EMAIL entry of a vCard: the address, its type (such as "INTERNET") and whether it is the
 * card's preferred address.
 */
public class Email implements Cloneable {

	private String type;
	private String email;
	/**
	 * Stays false until setPreffered is called; the constructor never sets it.
	 */
	private boolean preffered;

	public Email(String type, String email) {
		this.type = type;
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public boolean isPreffered() {
		return preffered;
	}

	public void setPreffered(boolean b) {
		preffered = b;
	}

	/**
	 * Returns a copy with the same type, address and preferred flag.
	 */
	public Object clone() {
		try {
			// A field copy: the fields are two Strings and a boolean, so the copy shares nothing
			// mutable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}
}
