/*
 * Builds a one-row editor panel: a text field, a clear button and a wizard button that asks a
 * Callback for a value. Enter in the text field, a clear and a wizard result all end in
 * fireActionPerformed, which notifies the registered listeners. accept records the target that the
 * wizard later hands to the callback, so it runs before editing starts. getComponent loads the
 * target's text and resets the stored value, and getEditorValue then returns either the callback's
 * result or the field's text.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class CallbackEditorProvider implements EditorProvider, ActionBroadcaster, ObjectFilter, ActionListener {
	private Callback callback;
	private ObjectFilter filter;
	protected final static EmptyValue EMPTY_VALUE = new EmptyValue();
	/**
	 * While this holds an EmptyValue, the text field is the source of the editor value.
	 */
	private Object value = EMPTY_VALUE;
	private Object currentTarget;
	/**
	 * Add and remove replace this vector with an edited copy, so a notification loop already
	 * running keeps its own list.
	 */
	private transient Vector actionListeners;

	public CallbackEditorProvider(Callback callback) {
		this(callback, null);
	}

	public CallbackEditorProvider(Callback callback, ObjectFilter filter) {
		this.callback = callback;
		this.filter = filter;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		textField.addActionListener(this);
	}

	JPanel panel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();

	JTextField textField = new JTextField();
	JButton clearButton = new JButton("");
	JButton wizardButton = new JButton("");

	Icon removeIcon = null;
	Icon playIcon = null;

	private void jbInit() throws Exception {
		// Border for text field and buttons
		javax.swing.border.Border fldBorder = BorderFactory.createEmptyBorder();
		textField.setBorder(fldBorder);
		clearButton.setBorder(fldBorder);
		wizardButton.setBorder(fldBorder);

		// Size for buttons
		clearButton.setPreferredSize(new Dimension(16, 16));
		wizardButton.setPreferredSize(new Dimension(16, 16));

		// Icons for button
		removeIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif"));
		clearButton.setIcon(removeIcon);
		playIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif"));
		wizardButton.setIcon(playIcon);

		clearButton.setBackground(UIManager.getColor("Table.background"));
		clearButton.setToolTipText("Clear");
		wizardButton.setBackground(UIManager.getColor("Table.background"));
		wizardButton.setToolTipText("Edit...");
		clearButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Resetting to the marker makes getEditorValue read the field, whose
					// NULL_STRING text then yields null.
					value = EMPTY_VALUE;
					textField.setText(DefaultCreator.NULL_STRING);
					CallbackEditorProvider.this.actionPerformed(e);
				}
			}
		);
		// With no callback the wizard button stays disabled and gets no listener.
		wizardButton.setEnabled(callback != null);

		if (callback != null) {
			wizardButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// A dialog cancelled through BaseCallbackDialog returns an EmptyValue, so
						// getEditorValue falls back to the field text.
						value = callback.call(currentTarget, textField.getText());
						CallbackEditorProvider.this.actionPerformed(e);
					}
				}
			);
		}
		panel.setLayout(gridBagLayout);
		panel.add(textField,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(clearButton,
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(wizardButton,
			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	public boolean accept(Object object) {
		// Stored as a side effect, even when the object is rejected.
		currentTarget = object;
		// A supplied filter replaces the default rules entirely.
		if (this.filter != null) {
			return this.filter.accept(object);
		}
		if (object instanceof String) {
			return !Utils.isPrimitive(object.toString());
		}
		// Class objects of primitive types such as int.class are refused; any other object is
		// accepted.
		if (object instanceof Class) {
			return !((Class) object).isPrimitive();
		}
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		fireActionPerformed(e);
	}

	public Object getEditorValue() {
		// Example: with the marker set, the text "abc" gives "abc", while the text NULL_STRING
		// gives null.
		if (value instanceof EmptyValue) {
			// The clear button's text stands for no value, as DefaultCreator reads it.
			return DefaultCreator.NULL_STRING.equals(textField.getText()) ? null : textField.getText();
		}
		return value;
	}

	public Component getComponent(Object target) {
		String text = "";
		try {
			text = target.toString();
		}
		catch (Exception e) {
		}

		textField.setText(text);
		// Each new editing session drops a wizard result left from an earlier target.
		value = EMPTY_VALUE;
		return panel;
	}

	public Icon getIcon(Object target) {
		return null;
	}

	public String getName(Object target) {
		// The same name is returned for every target.
		return "DialogEditorProvider";
	}

	public String getTip(Object target) {
		return null;
	}

	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * adds ActionListener
	 * 
	 * param l ActionListener for addition
	 */
	public synchronized void addActionListener(ActionListener l) {
		// A listener already present is not added twice; the first add creates a vector with
		// capacity two.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// tmp reference to the list
			Vector listeners = actionListeners;
			// The size is read once from the local snapshot, so changes to the listener list
			// during notification do not alter this loop.
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}
}
