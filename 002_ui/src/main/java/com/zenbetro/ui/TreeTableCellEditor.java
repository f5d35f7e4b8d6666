package com.zenbetro.ui;

import com.zenbetro.swing.JTreeTable;
import com.zenbetro.swing.treetable.AbstractTreeTableCellEditor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a tree table's tree column: returns the tree and hands mouse events to it in its
 * own coordinates, so expand handles and check boxes react; an edit never starts.
 */
public class TreeTableCellEditor extends AbstractTreeTableCellEditor implements TableCellEditor {
	private JTable table;
	private JTree tree;

	public TreeTableCellEditor(JTable table, JTree tree) {
		this.table = table;
		this.tree = tree;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The tree itself is returned as the editor, so it keeps showing in the cell.
		return tree;
	}

	public boolean isCellEditable(EventObject evt) {
		if(evt instanceof MouseEvent) {
			// Searches from the last column for the tree column by its class; only the first match
			// receives the event.
			for(int column = table.getColumnCount() - 1; column >= 0; column--) {
				if(table.getColumnClass(column).equals(JTreeTable.getTreeTableModelClass())) {
					MouseEvent me = (MouseEvent)evt;
					// The tree spans the table from y 0, so only x moves by the column's left edge.
					tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
							me.getX() - table.getCellRect(0, column, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger()));
					break;
				}
			}
		}
		// Always false: the tree gets the mouse event, but the table never enters edit mode.
		return false;
	}
}
