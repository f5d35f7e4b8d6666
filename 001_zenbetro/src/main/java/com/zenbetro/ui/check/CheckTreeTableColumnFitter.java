/*
 * Sizes the columns of a CheckTreeTable and sets the tree column's width to what the tree needs.
 * The constructor finds the tree column and listens to the tree's accessibility context for
 * changes to the visible data. Each such change refits the columns, so expanding or collapsing
 * nodes resizes the tree column.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.JTreeTable;
import com.zenbetro.ui.TableColumnFitter;
import com.zenbetro.ui.ToStringProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class CheckTreeTableColumnFitter extends TableColumnFitter implements PropertyChangeListener {

	/**
	 * View index of the tree column; it stays -1 when no column has the tree-table model class,
	 * and then fitTreeColumn does nothing.
	 */
	protected int treeColumnIndex = -1;

	private boolean ignorePropertyChange;

	public CheckTreeTableColumnFitter(CheckTreeTable table) {
		this(table, 0, false, null, -1, -1);
	}


	public CheckTreeTableColumnFitter(CheckTreeTable table, int componentColumnIndex) {
		this(table, componentColumnIndex, false, null, -1, -1);
	}

	public CheckTreeTableColumnFitter(CheckTreeTable table, int componentColumnIndex, boolean resizable) {
		this(table, componentColumnIndex, resizable, null, -1, -1);
	}

	public CheckTreeTableColumnFitter(CheckTreeTable table, int componentColumnIndex, boolean resizable, ToStringProvider tsp) {
		this(table, componentColumnIndex, resizable, tsp, -1, -1);
	}

	public CheckTreeTableColumnFitter(CheckTreeTable table, int componentColumnIndex, boolean resizable, ToStringProvider tsp, int headerMargin, int defaultMargin) {
		super(table, componentColumnIndex, resizable, tsp, headerMargin, defaultMargin);
		for (int x=0;x<table.getColumnCount();x++) {
			// Loops over model columns but stores the view index, because the column model is
			// indexed by view position.
			if (JTreeTable.getTreeTableModelClass().isAssignableFrom(table.getModel().getColumnClass(x))) {
				treeColumnIndex = table.convertColumnIndexToView(x);
				break;
			}
		}
		table.getTree().getAccessibleContext().addPropertyChangeListener(this);
		fitTreeColumn();
	}

	
	//PropertyChangeListener on VisibleData
	public void propertyChange(PropertyChangeEvent ev) {
		if (!ignorePropertyChange && "AccessibleVisibleData".equals(ev.getPropertyName())) {
			fitTreeColumn();
		}
	}

	public synchronized void fitTreeColumn() {
		if(treeColumnIndex < 0) {
			return;
		}
		// Set while fitting so that any visible-data event fired by the resize does not start a
		// nested fit.
		ignorePropertyChange = true;
		fitColumns();
		int preferredTreeColumnWidth = ((CheckTreeTable)table).getTree().getPreferredScrollableViewportSize().width;
		// Takes the larger of the tree's preferred width and the inherited preferredColumnWidth.
		// Using it as the minimum width as well keeps the column from shrinking below the tree's
		// content.
		if (preferredTreeColumnWidth<preferredColumnWidth) {
			preferredTreeColumnWidth = preferredColumnWidth;
		}
		table.getColumnModel().getColumn(treeColumnIndex).setPreferredWidth(preferredTreeColumnWidth);
		table.getColumnModel().getColumn(treeColumnIndex).setMinWidth(preferredTreeColumnWidth);
		ignorePropertyChange = false;
	}

}
