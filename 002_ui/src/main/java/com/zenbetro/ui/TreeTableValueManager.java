package com.zenbetro.ui;

/**
 * Reads and writes the column values of tree table nodes for a tree table model.
 */
public interface TreeTableValueManager {
	Object getValueAt(Object node, int column);

	/**
	 * Writes the value of the node's column; the counterpart of getValueAt.
	 */
	void setValueAt(Object value, Object node, int column);
}
