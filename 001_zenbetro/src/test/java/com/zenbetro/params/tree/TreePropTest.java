/*
 * Builds small property trees from TreeTablePropNode and checks TreePropData's copying, equality
 * and value checks, and how a table node maps its columns. The node helper gives each node name
 * column 0 and value column 1 and links it to its parent with setParent. The first test reads the
 * tree back through getNode, getParent and getPath, and the second edits a single node through its
 * column accessors.
 */
package com.zenbetro.params.tree;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.params.objects.PColor;
import com.zenbetro.params.objects.PImageIcon;

import org.junit.jupiter.api.Test;

class TreePropTest {

    static TreeTablePropNode node(TreePropNode parent, String name, Object value) {
        TreeTablePropNode n = new TreeTablePropNode(null, name.toLowerCase(), name, value);
        n.setNameColumn(0);
        n.setValueColumn(1);
        n.setParent(parent);
        return n;
    }

    @Test
    void dataCopiesComparesAndChecksItsTree() {
        TreePropData data = new TreePropData(node(null, "Root", 5));
        data.addColumn("Name", String.class);
        data.addColumn("Value", Object.class);
        TreePropNode root = data.getRootNode();
        TreePropNode colors = node(root, "Colors", new PColor("#102030"));
        TreePropNode leaf = node(colors, "Leaf", "text");
        // Root's value 5 passes this checker, so the data starts valid.
        root.setValueChecker(v -> ((Integer) v).intValue() > 0);

        // getPath runs from the root down to the node itself.
        assertArrayEquals(new TreePropNode[] {root, colors, leaf}, leaf.getPath());
        assertTrue(data.checkData());
        leaf.setValueChecker(v -> !"text".equals(v));
        assertFalse(data.checkData(), "a child's checker counts");
        leaf.setValueChecker(null);
        // Data with no nodes set passes the check.
        assertTrue(new TreePropData().checkData());

        // The copy is deep: new nodes with parents linked again, the same node subtype, and a
        // separate PColor with the same text.
        TreePropData copy = new TreePropData(data);
        assertEquals(data, copy);
        TreePropNode root2 = copy.getRootNode();
        TreePropNode colors2 = root2.getNode(0);
        assertNotSame(root, root2);
        assertSame(root2, colors2.getParent());
        assertTrue(colors2 instanceof TreeTablePropNode);
        assertNotSame(colors.getValue(), colors2.getValue());
        assertEquals("#102030", colors2.getValue().toString());
        assertEquals("text", colors2.getNode(0).getValue());
        // copyNode with a null parent still copies an icon value, keeping its id.
        TreePropNode icon = node(null, "Icon", new PImageIcon("com/zenbetro/swing/proped/icon_save.gif")).copyNode(null);
        assertEquals("com/zenbetro/swing/proped/icon_save.gif", icon.getValue().toString());

        // -1 fails root's checker, and the changed value also breaks equality with the original.
        root2.setValue(-1);
        assertFalse(copy.checkData());
        assertNotEquals(data, copy);
        TreePropData renamed = new TreePropData(data);
        // An extra column breaks equality too, and so does a different value column on a single
        // node.
        renamed.addColumn("Extra", String.class);
        assertNotEquals(data, renamed);
        ((TreeTablePropNode) colors2).setValueColumn(2);
        assertNotEquals(colors, colors2);
    }

    @Test
    void tableNodeShowsItsColumnsAndEditsOnlyWhenEditable() {
        // Column 0 reads the name, column 1 the value and any other column null.
        TreeTablePropNode n = node(null, "Width", 10);
        assertEquals("Width", n.getValueAt(0));
        assertEquals(10, n.getValueAt(1));
        assertNull(n.getValueAt(2));
        // The editor is reported only for the value column.
        n.setCellEditor("spinner");
        assertEquals("spinner", n.getColumnCellEditor(1));
        assertNull(n.getColumnCellEditor(0));
        // Writing column 0 does not rename the node; only column 1 sets the value.
        n.setValueAt(20, 1);
        n.setValueAt("x", 0);
        assertEquals(20, n.getValue());
        assertEquals("Width", n.getName());
        // Once the node is not editable, the value column reads null and writes are ignored, while
        // the stored value stays 20.
        n.setIsEditable(false);
        n.setValueAt(30, 1);
        assertNull(n.getValueAt(1));
        assertEquals(20, n.getValue());
    }
}
