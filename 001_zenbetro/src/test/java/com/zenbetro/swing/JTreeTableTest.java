/*
 * Shows a JTreeTable in a frame over a small file tree whose second column is the length of each
 * node's text. It checks that table rows follow tree expansion and that selection stays in step in
 * both directions. It also checks that an edit in the size column renames the node, that a press
 * on an expand handle reaches the tree without starting an edit, and that row height is passed to
 * the tree.
 */
package com.zenbetro.swing;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.swing.treetable.TreeTableModel;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class JTreeTableTest {

    /** Files with their sizes: the tree column, then a size column that can be edited. */
    static class SizeModel extends DefaultTreeModel implements TreeTableModel {
        SizeModel(DefaultMutableTreeNode root) {
            super(root);
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Size";
        }

        public Class getColumnClass(int column) {
            // Column 0 reports TreeTableModel.class, which marks it as the tree column; the size
            // column uses the Object editor and renderer.
            return column == 0 ? TreeTableModel.class : Object.class;
        }

        public Object getValueAt(Object node, int column) {
            // The size is the length of the node's text: "docs" gives 4 and "longer.txt" gives 10,
            // as asserted below.
            return column == 0 ? node : Integer.valueOf(node.toString().length());
        }

        public boolean isCellEditable(Object node, int column) {
            return true;
        }

        public void setValueAt(Object value, Object node, int column) {
            ((DefaultMutableTreeNode)node).setUserObject(value);
            // The edit replaces the node's user object, so both the name and the size change.
            // nodeChanged fires the model event so the tree redraws that row.
            nodeChanged((DefaultMutableTreeNode)node);
        }
    }

    @Test
    void rowsFollowTheTreeAndClicksReachIt() throws Exception {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode docs = new DefaultMutableTreeNode("docs");
        docs.add(new DefaultMutableTreeNode("a.txt"));
        docs.add(new DefaultMutableTreeNode("longer.txt"));
        root.add(docs);
        root.add(new DefaultMutableTreeNode("z"));
        SizeModel model = new SizeModel(root);
        JTreeTable table = new JTreeTable(model);
        JFrame frame = new JFrame();
        frame.getContentPane().add(new JScrollPane(table));
        frame.setSize(400, 300);
        frame.setVisible(true);
        try {
            // At first the root shows with its two children expanded: root, docs and z make 3
            // rows. Expanding docs at row 1 adds a.txt and longer.txt, which makes 5.
            assertEquals(3, table.getRowCount());
            assertEquals(Integer.valueOf(4), table.getValueAt(1, 1));
            table.getTree().expandRow(1);
            assertEquals(5, table.getRowCount());
            assertEquals(Integer.valueOf(10), table.getValueAt(3, 1));

            // Selecting table row 3 must select longer.txt in the tree, and selecting tree row 2
            // must show up as the table's selected row.
            table.getSelectionModel().setSelectionInterval(3, 3);
            assertEquals("longer.txt", table.getTree().getSelectionPath().getLastPathComponent().toString());
            table.getTree().setSelectionRow(2);
            assertEquals(2, table.getSelectedRow());

            // The value is typed into column 1, yet the node at row 2 (a.txt) is renamed, because
            // setValueAt replaces the user object.
            table.setValueAt("b", 2, 1);
            assertEquals("b", table.getTree().getPathForRow(2).getLastPathComponent().toString());

            // A click on the expand handle of "docs" reaches the tree and collapses it.
            Rectangle r = table.getTree().getRowBounds(1);
            // r.x - 8 lies just left of the bounds of the docs row. Collapsing docs hides its two
            // children, leaving 3 rows, and no editor may open.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                r.x - 8, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            assertFalse(table.getTree().isExpanded(1));
            assertEquals(3, table.getRowCount());
            assertFalse(table.isEditing());

            // The tree's row height must follow the table's so tree rows line up with table rows.
            table.setRowHeight(25);
            assertEquals(25, table.getTree().getRowHeight());
        } finally {
            frame.dispose();
        }
    }
}
