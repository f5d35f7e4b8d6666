/*
 * Base comparator for sorting tree-table nodes by one column; subclasses use getColumnValue to
 * pull the compared value out of each node.
 */
package com.zenbetro.ui.check;

public abstract class CheckTreeTableColumnComparator implements java.util.Comparator {

	private int column = 0;

	
	public void setColumn(int c) {
		column = c;
	}
	public int getColumn() {
		return column;
	}

	protected Object getColumnValue(Object nodeO) {
		// A column outside the node's range falls back to the user object, as does any
		// CheckTreeNode that is not a table node. Anything else yields null.
		if (column > -1 && nodeO instanceof CheckTreeTableNode) {
			CheckTreeTableNode node = (CheckTreeTableNode)nodeO;
			if (column < node.getColumnCount()) {
				return node.getColumnValue(column);
			}
		}
		if (nodeO instanceof CheckTreeNode) {
			return ((CheckTreeNode)nodeO).getUserObject();
		}
		return null;
	}

	public abstract int compare(Object o1, Object o2);

}
