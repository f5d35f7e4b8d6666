/*
 * Draws a check box for the cells of a CheckTreeTable whose row node reports the column type
 * "boolean" or "java.lang.Boolean", in the table's selection or normal colours. Any other table,
 * row or column gets null instead of a component.
 */
package com.zenbetro.ui;

import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableNode;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Render a value as check box for columns of type "boolean".
 */
public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (table instanceof CheckTreeTable) {
			CheckTreeTable checkTreeTable = (CheckTreeTable) table;
			// The row index is resolved through the table's tree, so the node is the one shown on
			// that row.
			TreePath path = checkTreeTable.getTree().getPathForRow(row);
			if (path != null) {
				Object rowObject = path.getLastPathComponent();
				if (rowObject instanceof CheckTreeTableNode) {
					CheckTreeTableNode node = (CheckTreeTableNode) rowObject;
					// Node column types are looked up by model index, so a view column moved by
					// the user still finds its own type.
					int columnIndex = table.convertColumnIndexToModel(column);
					String columnType = node.getColumnType(columnIndex);
					if (columnType instanceof String && (columnType.equals("boolean") || columnType.equals("java.lang.Boolean"))) {
						if (isSelected) {
							setForeground(table.getSelectionForeground());
							setBackground(table.getSelectionBackground());
						}
						else {
							setForeground(table.getForeground());
							setBackground(table.getBackground());
						}
						Object columnValue = node.getColumnValue(columnIndex);
						boolean selected = false;
						if (columnValue instanceof Boolean) {
							selected = ((Boolean) columnValue).booleanValue();
						}
						else {
							// Boolean.valueOf gives true only for the text "true" in any case, so
							// "yes" shows unchecked; a null value throws on toString and stays
							// false.
							try {
								selected = Boolean.valueOf(columnValue.toString()).booleanValue();
							}
							catch (Exception e) {
							}
						}

						setSelected(selected);
						return this;
					}
				}
			}
		}
		return null;
	}
}
