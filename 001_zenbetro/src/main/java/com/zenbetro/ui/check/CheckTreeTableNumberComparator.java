/*
 * Sorts tree-table nodes by the value in the chosen column, passing both values to
 * AscendingNumberComparator.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.AscendingNumberComparator;

import java.util.Comparator;

public class CheckTreeTableNumberComparator extends CheckTreeTableColumnComparator {



	private Comparator numberComparator   = new AscendingNumberComparator();

	public int compare(Object o1, Object o2) {
		// Each value comes from the column, or from the user object when the column is out of
		// range, or is null if the object is not a CheckTreeNode.
		Object c1 = getColumnValue(o1);
		Object c2 = getColumnValue(o2);
		return numberComparator.compare(c1, c2);
	}

}
