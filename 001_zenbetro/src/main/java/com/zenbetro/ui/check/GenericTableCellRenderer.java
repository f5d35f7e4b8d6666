package com.zenbetro.ui.check;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Asks its renderers in order and uses the first that returns a component; a
 * DefaultTableCellRenderer renders the other cells.
 */
public class GenericTableCellRenderer implements TableCellRenderer {
    private TableCellRenderer[] renderers;
    private TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

    public GenericTableCellRenderer(TableCellRenderer[] renderers) {
        this.renderers = renderers;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        for (int i = 0; i < renderers.length; i++) {
            Component c = renderers[i].getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c != null) {
                return c;
            }
        }
        return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
