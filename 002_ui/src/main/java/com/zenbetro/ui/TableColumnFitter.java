package com.zenbetro.ui;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets the preferred width of a table's columns from their header and the text of their cells.
 * The component column (e.g. a tree) cannot be measured by text: only its header width is kept,
 * in preferredColumnWidth.
 */
public class TableColumnFitter {
	/**
	 * Pixels used when a margin argument is negative.
	 */
	private static final int DEFAULT_MARGIN = 10;

	protected JTable table;
	/** The header width of the component column, set by fitColumns. */
	protected int preferredColumnWidth;
	private int componentColumnIndex;
	private boolean resizable;
	private ToStringProvider toStringProvider;
	private int headerMargin;
	private int defaultMargin;

	/**
	 * @param headerMargin space added to the header width, -1 for the default
	 * @param defaultMargin space added to the cell text width, -1 for the default
	 */
	public TableColumnFitter(JTable table, int componentColumnIndex, boolean resizable, ToStringProvider toStringProvider,
			int headerMargin, int defaultMargin) {
		this.table = table;
		this.componentColumnIndex = componentColumnIndex;
		this.resizable = resizable;
		this.toStringProvider = toStringProvider != null ? toStringProvider : Utils.DEFAULT_TO_STRING_PROVIDER;
		// Any negative margin, not only -1, selects the default of 10 pixels.
		this.headerMargin = headerMargin < 0 ? DEFAULT_MARGIN : headerMargin;
		this.defaultMargin = defaultMargin < 0 ? DEFAULT_MARGIN : defaultMargin;
	}

	public void fitColumns() {
		// All cell text is measured with the table font, not with each renderer's font.
		FontMetrics metrics = table.getFontMetrics(table.getFont());
		// Indices are view indices throughout, so componentColumnIndex must be a view index too.
		for(int column = 0; column < table.getColumnCount(); column++) {
			TableColumn tableColumn = table.getColumnModel().getColumn(column);
			TableCellRenderer renderer = tableColumn.getHeaderRenderer();
			// A column without its own header renderer uses the header's default renderer. With no
			// header, the plain header text is measured.
			if(renderer == null && table.getTableHeader() != null) {
				renderer = table.getTableHeader().getDefaultRenderer();
			}
			// Example: a header 60 pixels wide with headerMargin 10 gives a starting width of 70.
			int width = headerMargin + (renderer == null ? metrics.stringWidth(String.valueOf(tableColumn.getHeaderValue()))
					: renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width);
			// The component column's width is left unchanged; only its header width is stored.
			if(column == componentColumnIndex) {
				preferredColumnWidth = width;
			} else {
				for(int row = 0; row < table.getRowCount(); row++) {
					// The widest cell text plus defaultMargin wins, e.g. text of 120 plus 10 gives
					// 130 over a header width of 70.
					width = Math.max(width, metrics.stringWidth(toStringProvider.toString(table.getValueAt(row, column))) + defaultMargin);
				}
				tableColumn.setPreferredWidth(width);
			}
			// Applies to every column, the component column included.
			tableColumn.setResizable(resizable);
		}
	}
}
