package com.zenbetro.ui.vcard.panels;

import javax.swing.JPanel;

/**
 * A panel that edits one part of a vCard: setData fills it from a card, getData writes it back.
 */
public abstract class VCardPanel extends JPanel {
}
