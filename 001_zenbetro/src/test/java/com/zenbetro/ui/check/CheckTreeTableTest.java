/*
 * Uses the table from PropertyTreeTableModel.table() to check that typed text is converted to each
 * property's type. A bad value keeps the old one and leaves a CreatorException and the error icon
 * on the node. Also checks which editor and renderer each kind of value gets, and how the tree
 * column takes clicks and is fitted to the visible rows. Finally checks how
 * CheckTreeTableNumberComparator orders nodes.
 */
package com.zenbetro.ui.check;

import static com.zenbetro.ui.check.PropertyTreeTableModel.node;
import static com.zenbetro.ui.check.PropertyTreeTableModel.row;
import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.ui.CreatorException;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CheckTreeTableTest {

    /**
     * Starts editing the cell and returns the editor component; the assert fails if the cell will
     * not edit.
     */
    private static Component edit(JTable table, int row, int column) {
        assertTrue(table.editCellAt(row, column));
        return table.getEditorComponent();
    }

    @Test
    void editsLandAsTypedValuesAndBadOnesShowTheErrorIcon() {
        CheckTreeTable table = PropertyTreeTableModel.table();
        CheckTreeTableNode width = node(table, "Width");
        assertSame(PropertyTreeTableModel.ICON, width.getIcon());

        ((JTextField)edit(table, row(table, "Width"), 1)).setText("42");
        // The text "42" is stored as Integer 42 because Width has the type "int".
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals(Integer.valueOf(42), width.getColumnValue(1));

        ((JTextField)edit(table, row(table, "Width"), 1)).setText("wide");
        // "wide" cannot become an int: the value stays 42, and the node keeps a CreatorException
        // for column 1 and shows the error icon.
        table.getCellEditor().stopCellEditing();
        assertEquals(Integer.valueOf(42), width.getColumnValue(1));
        assertTrue(width.getColumnException(1) instanceof CreatorException);
        assertSame(PropertyTreeTableModel.ERROR_ICON, width.getIcon());

        // A good value set through the table clears the stored exception and restores the normal
        // icon.
        table.setValueAt("7", row(table, "Width"), 1);
        assertNull(width.getColumnException(1));
        assertSame(PropertyTreeTableModel.ICON, width.getIcon());

        // Title has a list of choices, so it is edited with a combo box holding Example and Demo.
        // Selecting an item writes it to the node without stopping the edit.
        JComboBox title = (JComboBox)edit(table, row(table, "Title"), 1);
        assertEquals(2, title.getItemCount());
        assertEquals("Demo", title.getItemAt(1));
        assertFalse(title.isEditable(), "a standalone list offers only its values");
        title.setSelectedItem("Demo");
        assertEquals("Demo", node(table, "Title").getColumnValue(1));

        // A boolean is edited with a check box that starts from the current value. One click
        // stores the new value and ends the edit.
        JCheckBox visible = (JCheckBox)edit(table, row(table, "Visible"), 1);
        assertTrue(visible.isSelected());
        visible.doClick();
        assertFalse(table.isEditing());
        assertEquals(Boolean.FALSE, node(table, "Visible").getColumnValue(1));
        // The boolean renders as a check box showing the stored value; the int cell does not
        // render as a check box.
        Component rendered = table.prepareRenderer(table.getCellRenderer(row(table, "Visible"), 1), row(table, "Visible"), 1);
        assertTrue(rendered instanceof JCheckBox && !((JCheckBox)rendered).isSelected());
        assertFalse(table.prepareRenderer(table.getCellRenderer(row(table, "Width"), 1), row(table, "Width"), 1) instanceof JCheckBox);

        // A Factory builds its tree only once; a second createNode call throws
        // IllegalStateException.
        PropertyTreeTableModel.Factory factory = new PropertyTreeTableModel.Factory();
        factory.createNode("once");
        assertThrows(IllegalStateException.class, () -> factory.createNode("twice"));
    }

    @Test
    void treeColumnTakesClicksAndIsFittedToTheVisibleRows() throws Exception {
        CheckTreeTable table = PropertyTreeTableModel.table();
        // Collapsing first gives a narrow starting width to compare against after expansion.
        table.getTree().collapseRow(0);
        JFrame frame = new JFrame();
        frame.getContentPane().add(new JScrollPane(table));
        frame.setSize(500, 300);
        frame.setVisible(true);
        try {
            // The fitter is attached while only Window shows. Expanding afterwards must widen
            // column 0 to fit the longer property names.
            CheckTreeTableColumnFitter fitter = new CheckTreeTableColumnFitter(table);
            int collapsed = table.getColumnModel().getColumn(0).getPreferredWidth();
            table.getTree().expandRow(0);
            assertTrue(table.getColumnModel().getColumn(0).getPreferredWidth() > collapsed, "refit on expansion");
            // Five rows with the root not shown: Window and its four properties.
            assertEquals(5, table.getRowCount());

            CheckTreeTableNode window = node(table, "Window");
            Rectangle r = table.getTree().getRowBounds(0);
            // A press 4 pixels into Window's row hits its check box. The table passes it to the
            // tree, which checks the node without opening an editor.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                r.x + 4, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            assertTrue(window.isChecked());
            assertFalse(table.isEditing());

            // A table selection is mirrored as the tree's selection path.
            table.getSelectionModel().setSelectionInterval(2, 2);
            assertEquals(table.getTree().getPathForRow(2), table.getTree().getSelectionPath());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void numberComparatorSortsByAColumn() {
        CheckTreeTableNode parent = new CheckTreeTableNode("p");
        String[] values = {"10", "9", "x"};
        for (int i = 0; i < values.length; i++) {
            // Each child has one value column typed "int"; "x" is not a number.
            parent.add(CheckUtils.createNode("n" + i, false, false, new Object[] {values[i]}, new String[] {"int"}, true, null, null, null, null));
        }
        CheckTreeTableNumberComparator comparator = new CheckTreeTableNumberComparator();
        comparator.setColumn(1);
        // Sorting by column 1 gives n2, n1, n0. "x" comes first, and 9 comes before 10, so the
        // numbers are compared by value, not as text.
        parent.sortChildren(comparator);
        assertEquals("[n2, n1, n0]", Arrays.asList(new Object[] {parent.getChildAt(0), parent.getChildAt(1), parent.getChildAt(2)}).toString());
        // Column 5 lies beyond the single value column, yet comparing a node with itself returns 0
        // without throwing.
        comparator.setColumn(5);
        assertEquals(0, comparator.compare(parent.getChildAt(0), parent.getChildAt(0)));
    }
}
