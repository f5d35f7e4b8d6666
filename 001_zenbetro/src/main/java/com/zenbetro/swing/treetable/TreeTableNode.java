package com.zenbetro.swing.treetable;

/**
 * A tree node with values in table columns.
 */
public interface TreeTableNode {
    public int getColumnCount();

    public Object getColumnValue(int column);

    public void setColumnValue(int column, Object value);

    public boolean isEditable(int column);
}
