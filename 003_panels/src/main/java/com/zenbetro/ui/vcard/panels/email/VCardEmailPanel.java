/*
 * Editable panel for a vCard's email list: an input field and Add button append addresses, and
 * side buttons delete the selected row or mark it preferred. mailData is the store of Email
 * objects, and after each change the panel rebuilds the EmailListModel from it and calls updateUI
 * to refresh the JList. setData loads the card's Vector, and getData clears the card's emails and
 * adds clones back. setValue and getValue give keyed access through the string constants. The
 * constructor runs buildUI first because every other method touches the widgets it creates.
 */
package com.zenbetro.ui.vcard.panels.email;

import com.zenbetro.ui.vcard.panels.VCardPanel;
import com.zenbetro.vCard.VCard;
import com.zenbetro.vCard.types.Email;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VCardEmailPanel extends VCardPanel {

	private static Log logger = LogFactory.getLog(VCardEmailPanel.class);

	/**
	 * PREFFERED sets the preferred entry by address in setValue, but in getValue returns the text
	 * of the selected list row.
	 */
	public static final String PREFFERED = "mail.preffered";
	public static final String ADD_MAIL = "mail.add";
	public static final String SET_MAIL_LIST = "mail.set.list";
	public static final String GET_MAIL_LIST = "mail.get.list";

	/**
	 * The only key that registerButtonListener and registerKeyListener act on.
	 */
	public static final String PREFFERED_ACTION = "mail.preffered.action";

	private JButton addBtn;
	private JButton prefferedBtn;
	private JButton deleteBtn;

	private JTextField addMail;
	/**
	 * Never made visible; it mirrors the current preferred address and receives key listeners
	 * registered under PREFFERED_ACTION.
	 */
	private JTextField prefferedMail;

	private JList emailList;
	private EmailListModel emailListModel;

	/**
	 * The list model holds its own filtered copy, rebuilt from this Vector after each change.
	 */
	private Vector mailData = new Vector();

	/**
	 * Starts false, but the widgets stay enabled until setEditable is first called.
	 */
	private boolean editable;

	public VCardEmailPanel() {
		super();
		buildUI();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean b) {
		editable = b;

		addMail.setEditable(editable);
		addBtn.setEnabled(editable);

		emailList.setEnabled(editable);
		prefferedBtn.setEnabled(editable);
		deleteBtn.setEnabled(editable);

		// Empty border around the list
		emailList.setBorder(BorderFactory.createCompoundBorder());
	}

	/**
	 * Returns the address of the first Email flagged preferred, or "" when none is; setPreffered
	 * leaves at most one flagged.
	 */
	public String getPrefferedEmail() {
		int size = mailData.size();
		for (int i = 0; i < size; i++) {
			Email e = (Email) mailData.get(i);
			if (e.isPreffered())
				return e.getEmail();
		}
		return "";
	}

	/**
	 * The listener is added alongside the PrefferedEmailAction attached in initButtons.
	 */
	public void registerButtonListener(String component,
			ActionListener btnListener) {
		if (PREFFERED_ACTION.equals(component)) {
			prefferedBtn.addActionListener(btnListener);
		}
	}

	public void registerFocusLitener(String component, FocusListener flistener) {
		// No action needed for now
	}

	public void registerKeyListener(String component, KeyAdapter keyListener) {
		if (PREFFERED_ACTION.equals(component)) {
			prefferedMail.addKeyListener(keyListener);
			return;
		}
	}

	/**
	 * GET_MAIL_LIST hands out the mailData Vector itself, not a copy.
	 */
	public Object getValue(String component) {
		if (GET_MAIL_LIST.equals(component)) {
			return mailData;
		} else if (PREFFERED.equals(component)) {
			return getSelectedItem();
		}
		return null;
	}

	private String getSelectedItem() {
		return (String) emailList.getSelectedValue();
	}

	/**
	 * Entries are cloned one by one in list order.
	 */
	public void getData(VCard vcard) {
		vcard.clearEmail();

		int size = mailData.size();
		for (int i = 0; i < size; i++) {
			Email m = (Email) mailData.get(i);
			vcard.addEmail((Email) m.clone());
		}
	}

	/**
	 * The returned Vector becomes mailData without copying, so later adds, deletes and preferred
	 * flags change that same Vector.
	 */
	public void setData(VCard vcard) {
		Vector emails = vcard.getEmails();

		mailData = emails;

		emailListModel.setEmails(mailData);
		// EmailListModel.setEmails fires no list events, so the JList is refreshed with updateUI.
		emailList.updateUI();

	}

	/**
	 * ADD_MAIL accepts a String or an Email and shows it in the list. Wrong types are logged as
	 * warnings rather than thrown.
	 */
	public void setValue(String component, Object value) {
		try {
			if (PREFFERED.equals(component)) {
				// A non-String value throws ClassCastException here and is logged below; an
				// address not in the list clears every preferred flag.
				setPreffered((String) value);
			} else if (ADD_MAIL.equals(component)) {
				if (value instanceof String) {
					// Strings are wrapped in a new Email with "" as the first argument, whereas
					// addEmail passes null there.
					mailData.add(new Email("", (String) value));
				} else if (value instanceof Email) {
					mailData.add(value);
				} else
					throw new ClassCastException("Specified value is of unknown "
							+ "type");
				emailListModel.setEmails(mailData);
				emailList.updateUI();
			} else if (SET_MAIL_LIST.equals(component)) {
				// Only the container type is checked; the list model drops any elements that are
				// not Email.
				if (!(value instanceof Vector))
					throw new ClassCastException("Vector of Email objects " + "expected");

				// Adopted without copying, as in setData.
				mailData = (Vector) value;
				emailListModel.setEmails(mailData);
				emailList.updateUI();
			}
		} catch (ClassCastException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Cannot set value.", e);
			}
		}
	}

	/**
	 * The hidden field gets the given text even when getEmailIndex returns -1.
	 */
	private void setPreffered(String email) {
		setPreffered(getEmailIndex(email));
		prefferedMail.setText(email);
	}

	/**
	 * Linear search by exact, case-sensitive match, returning the first hit or -1; email must be
	 * non-null when the list is non-empty.
	 */
	private int getEmailIndex(String email) {
		int size;
		Email m;
		int index;

		size = mailData.size();
		index = -1;
		for (int i = 0; i < size; i++) {
			m = (Email) mailData.get(i);
			if (email.equals(m.getEmail())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Flags only the entry at index and clears the rest, so an index outside 0..size-1, such as
	 * -1, leaves none flagged. Example: with three entries and index 1, entry 1 becomes true and
	 * entries 0 and 2 false.
	 */
	public void setPreffered(int index) {
		int size;
		Email m;

		size = mailData.size();
		for (int i = 0; i < size; i++) {
			m = (Email) mailData.get(i);
			if (index == i)
				m.setPreffered(true);
			else
				m.setPreffered(false);

		}

		emailListModel.setEmails(mailData);
		emailList.updateUI();
		// Resyncs the hidden field with the entry now flagged, or "" if none.
		prefferedMail.setText(getPrefferedMail());
	}

	private String getPrefferedMail() {
		int size;
		Email m;

		size = mailData.size();
		for (int i = 0; i < size; i++) {
			m = (Email) mailData.get(i);
			if (m.isPreffered())
				return m.getEmail();
		}
		return "";
	}

	/**
	 * Row 0 holds the label, input field and Add button; row 1 puts the scrolling list under the
	 * input field and the button column beside it.
	 */
	private void buildUI() {
		initTextFields();
		initEmailList();
		initButtons();

		setLayout(new GridBagLayout());
		JScrollPane scroll;
		GridBagConstraints c = new GridBagConstraints();

		JLabel l = null;

		c.insets = new Insets(4, 4, 4, 4);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;

		l = new JLabel();
		l.setText("Email :");
		add(l, c);

		// Add mail fields and buttons
		c.gridx++;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(addMail, c);

		c.gridx++;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(addBtn, c);

		// Email list
		c.gridx = 1;
		c.gridy++;
		// Only this row and column get weight 1.0, so the list takes any extra space.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		scroll = new JScrollPane(emailList);
		add(scroll, c);

		c.gridx++;
		// weighty stays 1.0 from the list, but NONE fill with the NORTHWEST anchor keeps the
		// buttons at their preferred size in the top corner.
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		add(getButtonPanel(), c);
	}

	/**
	 * HORIZONTAL fill in a single column gives both buttons the width of the wider one.
	 */
	private JPanel getButtonPanel() {
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p.add(prefferedBtn, c);

		c.gridy++;
		p.add(deleteBtn, c);

		return p;
	}

	/**
	 * Each action keeps a reference to this panel and calls its public methods when clicked.
	 */
	private void initButtons() {
		addBtn = new JButton("Add");
		prefferedBtn = new JButton("Set Prefered");
		deleteBtn = new JButton("Delete");

		addBtn.addActionListener(new AddEmailAction(this));
		deleteBtn.addActionListener(new DeleteEmailAction(this));
		prefferedBtn.addActionListener(new PrefferedEmailAction(this));
	}

	private void initEmailList() {

		emailList = new JList();
		emailList.setCellRenderer(new EmailCellRenderer(this));
		// setEmails copies into the model's own Vector, so this model shares nothing with
		// mailData.
		emailListModel = new EmailListModel(new Vector());
		emailList.setModel(emailListModel);
	}

	private void initTextFields() {
		addMail = new JTextField(10);
		prefferedMail = new JTextField(10);
		prefferedMail.setVisible(false);
	}

	public String getAddEmailTextFiled() {
		return addMail.getText();
	}

	public void setAddEmailTextFiled(String text) {
		addMail.setText(text);
	}

	/**
	 * There is no check for blank or repeated text, so an empty field adds an empty entry.
	 */
	public void addEmail(String email) {
		mailData.add(new Email(null, email));
		emailListModel.setEmails(mailData);
		emailList.updateUI();
	}

	public int getSelectedEmailIndex() {
		return emailList.getSelectedIndex();
	}

	/**
	 * Rejects indexes outside 0..size-1, including the -1 of an empty selection, by returning
	 * false. Removal shifts later entries up, and a preferred flag stays with its object.
	 */
	public boolean deleteEmail(int index) {
		if (index >= 0 && index < mailData.size()) {
			mailData.remove(index);
			emailListModel.setEmails(mailData);
			emailList.updateUI();
			return true;
		} else
			return false;
	}
}
