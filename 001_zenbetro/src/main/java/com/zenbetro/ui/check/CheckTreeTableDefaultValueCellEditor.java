/*
 * Default-value combo editor for a CheckTreeTable. The row's tree node supplies the key and the
 * type the inherited editor works with, and other tables fall back to the inherited behaviour.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultValueCellEditor;
import com.zenbetro.ui.DefaultValueProvider;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

public class CheckTreeTableDefaultValueCellEditor extends DefaultValueCellEditor {

	public CheckTreeTableDefaultValueCellEditor() {
		this(null, null);
	}

	public CheckTreeTableDefaultValueCellEditor(JComboBox cn) {
		this(cn, null);
	}

	public CheckTreeTableDefaultValueCellEditor(JComboBox cn, DefaultValueProvider dvp) {
		// A missing combo box is replaced with an empty one, so the parent always gets a
		// component.
		super(null, cn==null ? new JComboBox(new Object[0]) : cn, dvp);
	}

	/**
	 * The key is the user object of the node shown on that row, or null when the row has no
	 * CheckTreeTableNode.
	 */
	protected Object getCustomTypeKey(JTable table, int row) {
		if (table instanceof CheckTreeTable) {
			TreePath path = ((CheckTreeTable)table).getTree().getPathForRow(row);
			if (path!=null) {
				Object node = path.getLastPathComponent();
				if (node instanceof CheckTreeTableNode) {
					return ((CheckTreeTableNode)node).getUserObject();
				}
			}
		}
		return null;
	}

	
	protected Object getType(JTable table, int row, int column) {
		if (table instanceof CheckTreeTable) {
			TreePath path = ((CheckTreeTable)table).getTree().getPathForRow(row);
			if (path!=null) {
				Object node = path.getLastPathComponent();
				if (node instanceof CheckTreeTableNode) {
					// The view column is turned into a model index because the node's columns
					// follow model order.
					return ((CheckTreeTableNode)node).getColumnType(table.convertColumnIndexToModel(column));
				}
			}
		}
		return super.getType(table, row, column);
	}
}
