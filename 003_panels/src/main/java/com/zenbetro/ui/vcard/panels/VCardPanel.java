package com.zenbetro.ui.vcard.panels;

import com.zenbetro.vCard.VCard;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;

import javax.swing.JPanel;

/**
 * A panel that edits one part of a vCard: setData fills it from a card, getData writes it back.
 * Values and listeners are reached through the component keys each panel defines.
 */
public abstract class VCardPanel extends JPanel {

	public abstract boolean isEditable();

	public abstract void setEditable(boolean b);

	public abstract Object getValue(String component);

	public abstract void setValue(String component, Object value);

	public abstract void getData(VCard vcard);

	public abstract void setData(VCard vcard);

	public abstract void registerButtonListener(String component,
			ActionListener btnListener);

	public abstract void registerFocusLitener(String component,
			FocusListener flistener);

	public abstract void registerKeyListener(String component,
			KeyAdapter flistener);
}
