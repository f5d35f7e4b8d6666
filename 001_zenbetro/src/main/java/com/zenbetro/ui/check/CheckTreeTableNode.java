/*
 * Tree node that also holds the extra columns of its table row. Column 0 is the node itself: its
 * user object, text and class name, and it is always editable. Columns 1 and up use parallel
 * arrays at index column - 1 for values, display values, types, exceptions and editable flags.
 * Each setter for a single column fires an action command that names the column it changed.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.Utils;

public class CheckTreeTableNode extends CheckTreeNode implements com.zenbetro.swing.treetable.TreeTableNode, com.zenbetro.ui.check.CheckTableNodeActionBroadcaster {

	/**
	 * These arrays are sized separately by their setters, so indexing one with a column that is
	 * valid for another can throw ArrayIndexOutOfBoundsException.
	 */
	private Object[] columnValues = new Object[0];
	private String[] columnTypes = new String[0];
	private Object[] columnDisplayValues = new Object[0];
	private Exception[] columnExceptions = new Exception[0];
	private boolean[] valueIsEditable  = new boolean[0];
	
	public CheckTreeTableNode(Object o) {
		super(o);
	}

	public CheckTreeTableNode(Object o, boolean checkable, boolean checked) {
		super(o, checkable, checked);
	}

	public CheckTreeTableNode(CheckTreeTableNode input) {
		super(input);
		// Each array is copied with Utils.copyArray. If the copy throws, the trace is printed and
		// the input's array is shared instead.
		try {
			columnValues = (Object[])Utils.copyArray(input.columnValues);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			columnValues = input.columnValues;
		}
		try {
			columnTypes = (String[])Utils.copyArray(input.columnTypes);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			columnTypes = input.columnTypes;
		}
		try {
			valueIsEditable = (boolean[])Utils.copyArray(input.valueIsEditable);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			valueIsEditable = input.valueIsEditable;
		}
		try {
			columnDisplayValues = (Object[])Utils.copyArray(input.columnDisplayValues);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			columnDisplayValues = input.columnDisplayValues;
		}
		columnExceptions = new Exception[input.columnExceptions.length];
		// Copies only the array; the exception objects themselves are shared with the input.
		System.arraycopy(input.columnExceptions, 0, columnExceptions, 0, input.columnExceptions.length);
	}

	public void setOtherColumnValues(Object[] ocv) {
		setOtherColumnValues(ocv, true);
	}

	public void setOtherColumnValues(Object[] ocv, boolean editable) {
		// Stores the caller's array itself. The editable flags are rebuilt to the same length, all
		// set to one value; for example, three values with false give three false flags.
		columnValues = ocv;
		if (columnValues==null) {
			columnValues = new Object[0];
		}
		valueIsEditable  = new boolean[columnValues.length];
		for (int x=0;x<valueIsEditable.length;x++) {
			valueIsEditable[x] = editable;
		}
	}

	public void setOtherDisplayValues(Object[] odv) {
		columnDisplayValues = odv;
		if (columnDisplayValues==null) {
			columnDisplayValues = new Object[0];
		}
	}

	public void setOtherColumnTypes(String[] types) {
		columnTypes = types;
		if (columnTypes==null) {
			columnTypes = new String[0];
		}
	}

	public void setOtherColumnExceptions(Exception[] ex) {
		columnExceptions = ex;
		if (columnExceptions==null) {
			columnExceptions = new Exception[0];
		}
	}

	public void setEditable(int column, boolean editable) {
		// Column 0 and negative columns are ignored here, since column 0 is always editable.
		if (column > 0) {
			valueIsEditable[column - 1] = editable;
		}
	}

	public boolean isEditable(int column) {
		if (column == 0) {
			return true;
		}
		return valueIsEditable[column - 1];
	}

	public Object getColumnDisplayValue(int column) {
		if (column == 0) {
			return getText();
		}
		return columnDisplayValues[column - 1];
	}

	public void setColumnDisplayValue(int column, Object colValue) {
		if (column > 0) {
			columnDisplayValues[column - 1] = colValue;
			// The action command ends with the column number, for example
			// "...set.display.value.column=2".
			this.fireActionPerformed(new StringBuffer("com.zenbetro.ui.check.CheckTreeTableNode.set.display.value.column=").append(column).toString());
		}
	}

	public String getColumnType(int column) {
		if (column == 0) {
			// Column 0 reports the class name of the user object, or null when there is none.
			return getUserObject() != null ? getUserObject().getClass().getName() : null;
		}
		return columnTypes[column - 1];
	}

	public void setColumnType(int column, String colType) {
		if (column > 0) {
			columnTypes[column - 1] = colType;
			this.fireActionPerformed(new StringBuffer("com.zenbetro.ui.check.CheckTreeTableNode.set.type.column=").append(column).toString());
		}
	}

	public Exception getColumnException(int column) {
		// Unlike the other getters, this one checks its bounds and returns null when the column is
		// out of range.
		if (column > 0 && column <= columnExceptions.length) {
			return columnExceptions[column - 1];
		}
		return null;
	}

	public Exception[] getColumnExceptions() {
		return columnExceptions;
	}

	public boolean hasColumnExceptions() {
		for (int x=0;x<columnExceptions.length;x++) {
			if (columnExceptions[x]!=null) {
				return true;
			}
		}
		return false;
	}

	public void setColumnException(int column, Exception ex) {
		// Out-of-range columns are ignored, and no action is fired for them.
		if (column > 0 && column <= columnExceptions.length) {
			columnExceptions[column - 1] = ex;
			this.fireActionPerformed(new StringBuffer("com.zenbetro.ui.check.CheckTreeTableNode.set.exception.column=").append(column).toString());
		}
	}

	public Object getColumnValue(int column) {
		if (column == 0) {
			return getUserObject();
		}
		return columnValues[column - 1];
	}

	public void setColumnValue(int column, Object colValue) {
		if (column > 0) {
			columnValues[column - 1] = colValue;
			this.fireActionPerformed(new StringBuffer("com.zenbetro.ui.check.CheckTreeTableNode.set.value.column=").append(column).toString());
		}
	}


	public int getColumnCount() {
		// The extra values plus the node column; for example, three values give four columns.
		return columnValues.length+1;
	}

}
