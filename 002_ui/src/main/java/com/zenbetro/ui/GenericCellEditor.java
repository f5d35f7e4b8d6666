/*
 * A table cell editor that picks an EditorProvider for each cell. It asks an EditorManager for the
 * cell's type, falls back to a built-in default-value editor, and finally to the plain text field
 * of DefaultCellEditor. The chosen provider's component edits the cell, and its value is read back
 * once when editing ends. Providers that broadcast actions get the superclass's delegate as a
 * listener, so their actions stop editing; the nested default provider relays its own editor's
 * stop events this way. The current cell's table, row, column and selection are kept in fields for
 * the nested provider.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class GenericCellEditor extends DefaultCellEditor {
	protected EditorManager editorManager;
	protected EditorProvider editorProvider;
	protected EditorManager defaultEditorManager;
	protected JTable table;
	protected boolean isSelected;
	protected int row;
	protected int column;
	protected boolean useAlsoDefaultProvider;
	protected Object type;

	public GenericCellEditor() {
		super(new JTextField(""));
	}

	public GenericCellEditor(EditorProvider[] editiorProviders) {
		this(null, new DefaultEditorManager(editiorProviders), true, null);
	}

	public GenericCellEditor(Object type, EditorManager editiorManager) {
		this(type, editiorManager, true, null);
	}

	public GenericCellEditor(Object type, EditorManager editiorManager, DefaultValueProvider provider) {
		this(type, editiorManager, true, provider);
	}

	public GenericCellEditor(Object type, EditorManager editiorManager, Boolean useAlsoDefaultProvider, DefaultValueProvider provider) {
		this(type, editiorManager, useAlsoDefaultProvider != null ? useAlsoDefaultProvider.booleanValue() : true, provider);
	}

	public GenericCellEditor(Object type, EditorManager editiorManager, boolean useAlsoDefaultProvider, DefaultValueProvider provider) {
		super(new JTextField());
		// Set first: the default value editor built next takes the type.
		this.type = type;
		// The default manager is built even when a manager is passed in, so it can serve as the
		// fallback.
		defaultEditorManager = new DefaultEditorManager(new EditorProvider[] {new DefaultEditorProvider(provider)});
		this.editorManager = editiorManager;
		if(this.editorManager == null) {
			this.editorManager = defaultEditorManager;
		}
		this.useAlsoDefaultProvider = useAlsoDefaultProvider;
	}

	protected Object getType(JTable table, int row, int column) {
		// Without an explicit type, the key is the column class's string form, e.g. "class
		// java.lang.String", not the Class itself.
		return type != null ? type : table.getColumnClass(column).toString();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// These fields must be set before the provider builds its component, because the nested
		// default provider reads them.
		this.table = table;
		this.isSelected = isSelected;
		this.row = row;
		this.column = column;
		editorProvider = editorManager.getEditorProvider(getType(table, row, column));
		if(editorProvider == null && useAlsoDefaultProvider) {
			editorProvider = defaultEditorManager.getEditorProvider(getType(table, row, column));
		}
		if(editorProvider != null) {
			// The delegate stops editing when the provider fires an action.
			if(editorProvider instanceof ActionBroadcaster) {
				((ActionBroadcaster)editorProvider).addActionListener(delegate);
			}
			return editorProvider.getComponent(value);
		} else {
			editorProvider = null;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	public Object getCellEditorValue() {
		if(editorProvider != null) {
			// Reading the value also detaches the listener and clears the provider, so later calls
			// fall back to the superclass value.
			Object value = editorProvider.getEditorValue();
			if(editorProvider instanceof ActionBroadcaster) {
				((ActionBroadcaster)editorProvider).removeActionListener(delegate);
			}
			editorProvider = null;
			return value;
		} else {
			return super.getCellEditorValue();
		}
	}

	public void actionPerformed(ActionEvent e) {
		super.stopCellEditing();
	}

	/**
	 * Wraps a DefaultValueCellEditor, forwards its stop events as actions and cancels the outer
	 * editor on its cancel.
	 */
	public class DefaultEditorProvider implements EditorProvider, ActionBroadcaster, CellEditorListener, ObjectFilter {
		private DefaultValueCellEditor editor;
		/**
		 * One event instance is reused for every stop notification.
		 */
		private ActionEvent editingStopped = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "editing stopped");
		private transient Vector actionListeners;

		public DefaultEditorProvider() {
			this(null);
		}

		public DefaultEditorProvider(DefaultValueProvider provider) {
			// The outer type is read here, while the outer constructor is still running.
			editor = new DefaultValueCellEditor(type, null, provider);
			editor.addCellEditorListener(this);
		}
		
		public boolean accept(Object target) {
			return true;
		}

		public Object getEditorValue() {
			return editor.getCellEditorValue();
		}

		public Component getComponent(Object target) {
			// Uses the cell position that the outer editor stored just before this call.
			return editor.getTableCellEditorComponent(GenericCellEditor.this.table, target, GenericCellEditor.this.isSelected, GenericCellEditor.this.row, GenericCellEditor.this.column);
		}

		public Icon getIcon(Object target) {
			return null;
		}

		public String getName(Object target) {
			return "DefaultValueCellEditor";
		}

		public String getTip(Object target) {
			return null;
		}

		public void editingStopped(ChangeEvent e) {
			// Passing this on to the listeners, normally the outer delegate, ends the outer edit
			// and keeps the value.
			fireActionPerformed(editingStopped);
		}

		public void editingCanceled(ChangeEvent e) {
			// The listeners (the outer editor's delegate) would stop and keep the edit, so the
			// outer editor cancels it instead.
			GenericCellEditor.this.cancelCellEditing();
		}

		public synchronized void removeActionListener(ActionListener l) {
			if(actionListeners != null && actionListeners.contains(l)) {
				// Listener lists are copied on change, so firing walks a snapshot without the
				// lock, and a listener is never added twice.
				Vector v = (Vector)actionListeners.clone();
				v.removeElement(l);
				actionListeners = v;
			}
		}

		public synchronized void addActionListener(ActionListener l) {
			Vector v = actionListeners == null ? new Vector(2) : (Vector)actionListeners.clone();
			if(!v.contains(l)) {
				v.addElement(l);
				actionListeners = v;
			}
		}

		protected void fireActionPerformed(ActionEvent e) {
			if(actionListeners != null) {
				Vector listeners = actionListeners;
				int count = listeners.size();
				for(int i = 0; i < count; i++) {
					((ActionListener)listeners.elementAt(i)).actionPerformed(e);
				}
			}
		}
	}
}
