package com.zenbetro.ui.vcard.panels;

/**
 * A component of a vCard panel that shows one value and may be made read-only.
 */
public interface VCardComponent {

	public boolean isEditable();

	/**
	 * When false, the component still shows its value but does not let the user change it.
	 */
	public void setEditable(boolean b);

	public Object getValue();

	public void setValue(Object value);
}
