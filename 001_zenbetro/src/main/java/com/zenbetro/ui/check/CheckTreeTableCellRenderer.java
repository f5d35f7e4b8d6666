/*
 * Acts as a tree and as the table's renderer for the tree column. One tree as tall as the table is
 * painted into each row cell, shifted so that only the requested row shows.
 * getTableCellRendererComponent records the row and its node's tooltip, paint uses that row for
 * the shift, and setRowHeight keeps the table's row height equal to the tree's.
 */
package com.zenbetro.ui.check;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CheckTreeTableCellRenderer extends CheckTree implements TableCellRenderer {
	/** Last table/tree row asked to renderer. */
	protected int visibleRow;
	
	protected JTable table;

	public CheckTreeTableCellRenderer(JTable table, TreeModel treeModel) {
		super(treeModel);
		this.table = table;
		((JComponent)getCellRenderer()).setOpaque(false);
	}

	public void updateUI() {
		super.updateUI();
		TreeCellRenderer tcr = getCellRenderer();
		if (tcr instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer)tcr;
			// Uses the table's selection colours, so the selected node text matches the other
			// cells in its row.
			dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
			dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
		}
	}

	public void setRowHeight(int rowHeight) {
		// Heights of zero or less are ignored, so a tree with variable height never pushes a bad
		// value into the table.
		if (rowHeight > 0) {
			super.setRowHeight(rowHeight);
			if(table != null) {
				if(table.getRowHeight() != rowHeight) {		
					table.setRowHeight(getRowHeight());	
				}
			}
		}
	}	

	
	public void setBounds(int x, int y, int w, int h) {
		// Keeps the tree at y 0 and as tall as the whole table, so every row can be drawn by
		// shifting the graphics in paint.
		super.setBounds(x, 0, w, table.getHeight());
	}

	public void paint(Graphics g) {
		// Moves the tree up by the rows above the one being drawn. For example, row 3 with an 18
		// pixel height is shifted by -54, so its node lands at the top of the cell.
		g.translate(0, -visibleRow * getRowHeight());
		super.paint(g);
	}

	// TableCellRenderer 
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row, int column) {

		if(isSelected) {
			setBackground(table.getSelectionBackground());
		}
		else {
			setBackground(table.getBackground());
		}
		// Saved for paint, which runs after this call returns.
		visibleRow = row;
		TreePath path = getPathForRow(visibleRow);
		CheckTreeNode tn = null;
		if (path!=null) {
			Object component = path.getLastPathComponent();
			if (component instanceof CheckTreeNode) {
				tn = (CheckTreeNode)component;
			}
			if (tn!=null) {
				setToolTipText(tn.getToolTip());
			}
			else {
				setToolTipText(null);
			}
		}
		else {
			setToolTipText(null);
		}
		return this;
	}

	/**
	 * Ignores the mouse position and returns the tooltip of the row that was rendered last.
	 */
	public String getToolTipText(MouseEvent ev) {
		return getToolTipText();
	}

}
