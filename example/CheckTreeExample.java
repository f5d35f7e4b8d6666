/*
 * Builds a frame with a CheckTreeView of three groups of check nodes on the left and a
 * CheckTreeTable of properties on the right, all created on the event thread. The table's data
 * come from a Properties factory. Its createNode builds the node tree, and its value managers read
 * and write each node's cells. PropertyModel forwards each cell call to those managers and, after
 * an edit, fires nodeChanged so listeners see the new value.
 */
import com.zenbetro.swing.JTreeTable;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.swing.treetable.TreeTableNode;
import com.zenbetro.ui.check.AbstratctTreeTableFactory;
import com.zenbetro.ui.check.CheckTreeNode;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableColumnFitter;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckTreeView;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.RootTreeNodeFactory;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * A CheckTreeView of checkable nodes beside a CheckTreeTable of properties.
 * Run: java -cp target/classes:$(cat target/cp.txt) example/CheckTreeExample.java
 */
public class CheckTreeExample {

    /** The caller's TreeTableModel: the tree column, then the factory's property columns. */
    static class PropertyModel extends DefaultTreeModel implements TreeTableModel {
        /**
         * Supplies the column names, column types and per-node value managers; the model holds no
         * cell data of its own.
         */
        final AbstratctTreeTableFactory factory;

        PropertyModel(AbstratctTreeTableFactory factory, CheckTreeTableNode root) {
            super(root);
            this.factory = factory;
        }

        public int getColumnCount() { return factory.getColumnNames(null).length; }
        public String getColumnName(int column) { return factory.getColumnNames(null)[column]; }
        public Class getColumnClass(int column) {
            // Column 0 is the tree column and gets JTreeTable's tree model class. Later columns
            // index the factory's types one lower, so column 1 takes getColumnTypes(null)[0].
            return column == 0 ? JTreeTable.getTreeTableModelClass() : factory.getColumnTypes(null)[column - 1];
        }
        public Object getValueAt(Object node, int column) {
            // Column 0 yields the node itself for the tree to draw. Other columns are read through
            // the value manager picked for that node, using the unshifted column number.
            return column == 0 ? node : factory.getValueManager(node).getValueAt(node, column);
        }
        public boolean isCellEditable(Object node, int column) {
            // The tree column always counts as editable; other cells ask the node, so any node
            // reaching here must be a TreeTableNode or the cast fails.
            return column == 0 || ((TreeTableNode)node).isEditable(column);
        }
        public void setValueAt(Object value, Object node, int column) {
            factory.getValueManager(node).setValueAt(value, node, column);
            // Runs only after the value manager has stored the value, so listeners told of the
            // change read the new one.
            nodeChanged((CheckTreeTableNode)node);
        }
    }

    static class Properties extends AbstratctTreeTableFactory {
        Properties() { super("Property", new String[] {"Value"}); }

        /**
         * The userObject becomes the root ("Settings" in main), holding one "Window" node made by
         * CheckUtils with three property nodes under it: Width, Visible and Title.
         */
        public CheckTreeTableNode createNode(Object userObject) {
            CheckTreeTableNode root = new CheckTreeTableNode(userObject);
            CheckTreeTableNode window = CheckUtils.createNode("Window", true, true, new Object[1], new String[1], false, null, null, null, null);
            window.add(createPropertyNode("Width", Integer.valueOf(640), "int"));
            window.add(createPropertyNode("Visible", Boolean.TRUE, "boolean"));
            window.add(createPropertyNode("Title", null, "Example", null, new Object[] {"Example", "Demo"}));
            root.add(window);
            return root;
        }
    }

    public static void main(String[] args) {
        // The Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The root holds Group 1 to Group 3, each with items i.1 and i.2; the two items
                // differ only in the third constructor flag.
                CheckTreeView view = new CheckTreeView(new RootTreeNodeFactory() {
                    public MutableTreeNode createNode(Object target) {
                        CheckTreeNode root = new CheckTreeNode(target, true, false);
                        for (int i = 1; i <= 3; i++) {
                            CheckTreeNode group = new CheckTreeNode("Group " + i, true, false);
                            group.add(new CheckTreeNode("Item " + i + ".1", true, false));
                            group.add(new CheckTreeNode("Item " + i + ".2", true, true));
                            root.add(group);
                        }
                        return root;
                    }
                }, "Groups");

                Properties factory = new Properties();
                CheckTreeTable table = new CheckTreeTable(new PropertyModel(factory, factory.createNode("Settings")));
                // Columns whose class is Object use the factory's editor and renderer instead of
                // the table defaults.
                table.setDefaultEditor(Object.class, factory.getDefaultEditor(Object.class));
                table.setDefaultRenderer(Object.class, factory.getDefaultRenderer(Object.class));
                // Expanding row 0, the root, shows the Window node.
                table.getTree().expandRow(0);
                new CheckTreeTableColumnFitter(table);

                JFrame frame = new JFrame("Check trees");
                // The view goes on the left and the scrolled table on the right of a horizontal
                // split.
                frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, view, new JScrollPane(table)));
                // Closing the frame ends the JVM.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(640, 300);
                frame.setVisible(true);
            }
        });
    }
}
