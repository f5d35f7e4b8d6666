/*
 * Edits a boolean with a single shared check box: accept admits only Boolean values and the three
 * boolean type names, and getComponent loads the check box from the target and returns the same
 * instance on every call. getEditorValue reads the box back. A click on the box reaches
 * actionPerformed, which forwards the event to every registered listener. The listener list is
 * copy-on-write, so dispatch never sees a list being changed.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits boolean values with a check box; a click is passed on to the listeners, so a
 * GenericCellEditor stops editing with the new value.
 */
public class BooleanEditorProvider implements EditorProvider, ObjectFilter, ActionBroadcaster, ActionListener {
	private JCheckBox checkBox = new JCheckBox();
	private transient Vector actionListeners;

	public BooleanEditorProvider() {
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		// Without this registration, clicks would never reach actionPerformed and no listener
		// would learn of a change.
		checkBox.addActionListener(this);
	}

	/**
	 * Accepts the type names "boolean", "java.lang.Boolean" and "class java.lang.Boolean", and
	 * Boolean values.
	 */
	public boolean accept(Object target) {
		return "boolean".equals(target) || "java.lang.Boolean".equals(target)
			|| "class java.lang.Boolean".equals(target) || target instanceof Boolean;
	}

	public Component getComponent(Object target) {
		// A non-Boolean target is parsed from its string form, and only "true" (any case) selects
		// the box. So the type name "boolean" or a null target gives an unselected box.
		checkBox.setSelected(target instanceof Boolean ? ((Boolean)target).booleanValue() : Boolean.valueOf(String.valueOf(target)).booleanValue());
		return checkBox;
	}

	public Object getEditorValue() {
		return Boolean.valueOf(checkBox.isSelected());
	}

	public Icon getIcon(Object target) {
		return null;
	}

	public String getName(Object target) {
		return "BooleanEditorProvider";
	}

	public String getTip(Object target) {
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		if(actionListeners != null) {
			// The field is read once into a local, so a listener that adds or removes listeners
			// during dispatch swaps the field without changing the vector being iterated.
			Vector listeners = actionListeners;
			for(int i = 0; i < listeners.size(); i++) {
				((ActionListener)listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		// The vector is cloned and the field replaced rather than changed in place, which keeps
		// any running dispatch on the old list. Adding a listener that is already present leaves
		// the list unchanged.
		Vector v = actionListeners == null ? new Vector(2) : (Vector)actionListeners.clone();
		if(!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	public synchronized void removeActionListener(ActionListener l) {
		// Removing a listener that is absent, or removing before any add, does nothing and creates
		// no vector.
		if(actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector)actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}
}
