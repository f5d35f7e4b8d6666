package com.zenbetro.swing;

import com.zenbetro.swing.treetable.AbstractTreeTableCellEditor;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.swing.treetable.TreeTableModelAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is table that contains information in tree view.
 */
public class JTreeTable extends JTable {
    /** Renderer that can be used to render and edit */
    protected TreeTableCellRenderer tree;
    /** List selection model that listens for selection in renderer to update row */
    protected ListToTreeSelectionModelWrapper selectionWrapper;
    
    public JTreeTable() {
        super();
        // No grid and zero spacing let the tree rows drawn in the tree column join without gaps.
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // Created here so that setModel, reached through this() in the other constructor, finds
        // it.
        selectionWrapper = new ListToTreeSelectionModelWrapper(this);
    }

    public JTreeTable(TreeTableModel model) {
        this();
        setModel(model);
    }

    /**
     * Create helper class instance that can be used to check if cell is TreeTableCell or not.
     * @return the first interface of a dummy model, <code>TreeTableModel.class</code>
     */
    public static Class getTreeTableModelClass() {
        // The anonymous class implements only TreeTableModel, so its first interface is
        // TreeTableModel.class itself. A new instance is made on every call.
        return (new TreeTableModel(){
            public int getColumnCount() { return 0; }
            public String getColumnName(int column) { return null; }
            public Class getColumnClass(int columnIndex) { return null; }
            public Object getValueAt(Object node, int column) { return null; }
            public boolean isCellEditable(Object node, int column) { return false; }
            public void setValueAt(Object aValue, Object node, int column) { }
            public Object getRoot() { return null; }
            public Object getChild(Object parent, int index) { return null; }
            public int getChildCount(Object parent) { return 0; }
            public boolean isLeaf(Object node) { return false; }
            public void valueForPathChanged(TreePath path, Object newValue) { }
            public int getIndexOfChild(Object parent, Object child) { return 0; }
            public void addTreeModelListener(TreeModelListener l) { }
            public void removeTreeModelListener(TreeModelListener l) { }
        }).getClass().getInterfaces()[0];
    }
    
    /**
     * Set model for tree render.
     * @param treeModel Tree table model.
     */
    public void setModel(TreeTableModel treeModel) {
        // If render is null create and set it
        if(tree==null) {
            // The first call builds the shared tree renderer and links the two selections. The
            // tree uses the wrapper and the table uses the wrapper's list model, so selecting a
            // row selects its path.
            tree = new TreeTableCellRenderer(this, treeModel);
            tree.setSelectionModel(selectionWrapper);
            // A tree whose row height is not positive gets 18, which the overridden setRowHeight
            // also forwards to the tree.
            setSelectionModel(selectionWrapper.getListSelectionModel());
            // Make sure the tree row height matches the table row height
            if(tree.getRowHeight()<1)
                setRowHeight(18);
            // Prepare some objects for rendering and editing purposes:
            Class treeTableModelClass = getTreeTableModelClass();
            // Install the tree editor renderer and editor.
            setDefaultRenderer(treeTableModelClass, tree);
            // Cells of the tree column are rendered and edited by the tree, keyed by
            // TreeTableModel.class.
            setDefaultEditor(treeTableModelClass, new TreeTableCellEditor());
        }
        // Update model in renderer:
        else
            tree.setModel(treeModel);
        // Here set real model in table:
        if(treeModel!=null && tree!=null)
            super.setModel(new TreeTableModelAdapter(treeModel, tree));
    }

    /**
     * Update UI as normal JTable component.
     */
    public void updateUI() {
        // JTable's constructor calls updateUI before the tree exists, hence the null check.
        super.updateUI();
        if(tree!=null)
            tree.updateUI();
        // Use the tree's default foreground and background colors in the
        // table.
        LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
    }

    /**
     * This returns getEditorRow if getColumnClass for the selected
     * column is not <code>TreeTableModel.class</code>, otherwise it returns -1.
     */
    public int getEditingRow() {
        // No editing row is reported while the tree column is the one being edited. Its editor
        // only forwards mouse events and never starts editing.
        return (getColumnClass(editingColumn).equals(getTreeTableModelClass())
                ? -1 : editingRow);
    }

    /**
     * This resets the parent's row height attribute in JTable and the
     * visible row height in JTree.
     */
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // The inequality tests stop the table and tree setRowHeight methods from calling each
        // other forever.
        if(tree!=null && tree.getRowHeight()!=rowHeight) {
            tree.setRowHeight(getRowHeight());
        }
    }

    /**
     * Get tree that can be used to render and edit cells.
     */
    public JTree getTree() { return tree; }

    /**
     * JTree renderer impl.
     */
    public static class TreeTableCellRenderer extends JTree implements TableCellRenderer {
        /** Visible row to paint */
        protected int visibleRow;
        // Variables to fix rendering color issues
        DefaultTreeCellRenderer lastRenderer;
        final JTreeTable treeTable;
        
        /**
         * Creates a TreeTableCellRenderer.
         * @param table pointer to treeTable
         * @param model Tree model passed as parameter.
         */
        public TreeTableCellRenderer(JTreeTable table, TreeModel model) {
            super(model);
            // This is assigned only after super(model) returns, so calls made from the JTree
            // constructor see treeTable as null. setRowHeight checks for that.
            this.treeTable = table;
            // Fix rendering color issues
            lastRenderer = null;
        }
        
        /**
         * Resets the UI property with a value from the current look and
         * feel.
         */
        public void updateUI() {
            super.updateUI();
            // Make the tree's cell renderer use the table's cell selection
            // colors.
            TreeCellRenderer tcr = getCellRenderer();
            if(tcr instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer)tcr);
                dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
                dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
            }
            // Fix rendering color issues
            lastRenderer = null;
        }
        
        /**
         * Sets the row height of the tree, and forwards the row height to
         * the table.
         */
        public void setRowHeight(int rowHeight) {
            // A row height that is not positive means variable row heights in JTree. Such values
            // are ignored so tree rows stay as tall as table rows.
            if(rowHeight>0) {
                super.setRowHeight(rowHeight);
                if(treeTable!=null && treeTable.getRowHeight()!=rowHeight) {
                    treeTable.setRowHeight(getRowHeight());
                }
            }
        }

        /**
         * This is overridden to set the height to match that of the JTable.
         */
        public void setBounds(int x, int y, int w, int h) {
            // The tree is laid out from y 0 over the full table height, so every row exists and
            // paint can shift to the wanted one.
            super.setBounds(x, 0, w, treeTable.getHeight());
        }
        
        /**
         * Subclassed to translate the graphics such that the last visible
         * row will be drawn at 0,0.
         */
        public void paint(Graphics g) {
            // Shifts the wanted row to the top of the cell. Row 3 at height 18 moves drawing up 54
            // pixels.
            g.translate(0, -visibleRow*getRowHeight());
            super.paint(g);
            // The colors do not need to be reset since they are being
            // extracted from a DefaultTreeCellRenderer
        }
        
        /**
         * Returns this, for tree scrolling performance.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if(isSelected) {
                setBackground(table.getSelectionBackground());
            }
            else
                setBackground(table.getBackground());
            // Fix rendering color issues
            setRenderingColors(table);
            // One component serves every row. Paint reads visibleRow, so it must be set before
            // returning.
            visibleRow = row;
            return this;
        }
        private void setRenderingColors(JTable table) {
            // This runs once per installed renderer, and updateUI clears lastRenderer so a new
            // renderer gets the same treatment. Transparent selection backgrounds let the
            // background set from the table's selection state show through.
            if(lastRenderer==getCellRenderer())
                return;
            if(!(getCellRenderer() instanceof DefaultTreeCellRenderer))
                return;
            lastRenderer = (DefaultTreeCellRenderer)getCellRenderer();
            lastRenderer.setBackgroundSelectionColor(new Color(0, 0, 0, 0));
            lastRenderer.setBackgroundNonSelectionColor(new Color(0, 0, 0, 0));
        }
    }

    /**
     * Editor that calls to renderer.
     */
    public class TreeTableCellEditor extends AbstractTreeTableCellEditor implements TableCellEditor {
        /**
         * Overridden to return the renderer.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // The tree renderer itself serves as the editor component.
            return tree;
        }
        /**
         * We must override isCellEditable to call to renderer.
         */
        public boolean isCellEditable(java.util.EventObject evt) {
            if(!(evt instanceof MouseEvent))
                return false;
            // Searches from the last column for one of the tree class and uses only the first one
            // found.
            int column = getColumnCount()-1;
            for(; column>=0; column--) {
                if(getColumnClass(column).equals(getTreeTableModelClass())) {
                    // Moves the event into tree coordinates: x minus the cell's left edge, taken
                    // from row 0. Y is kept because the tree spans the table from y 0.
                    MouseEvent mouseEvent = (MouseEvent)evt;
                    // Get the rectangle for this cell and then the event
                    MouseEvent e = new MouseEvent(tree, mouseEvent.getID(), mouseEvent.getWhen(),
                        mouseEvent.getModifiers(), mouseEvent.getX()-getCellRect(0, column, true).x,
                        mouseEvent.getY(), mouseEvent.getClickCount(), mouseEvent.isPopupTrigger());
                    // The tree handles the click itself, so clicks such as those on expand handles
                    // reach it.
                    tree.dispatchEvent(e);
                    break;
                }
            };
            // Always returns false, so no editing session ever starts. Non-mouse events are
            // refused as well.
            return false;
        }
    }

    /**
     * ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
     * to listen for changes in the ListSelectionModel it maintains. Once
     * a change in the ListSelectionModel happens, the paths are updated
     * in the DefaultTreeSelectionModel.
     */
    static class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {
        /** Set to true when we are updating the ListSelectionModel. */
        protected boolean updatingListSelectionModel;
        final JTreeTable treeTable;
        
        public ListToTreeSelectionModelWrapper(JTreeTable table) {
            super();
            treeTable = table;
            // listSelectionModel belongs to DefaultTreeSelectionModel, and changes to it drive the
            // path updates.
            getListSelectionModel().addListSelectionListener(createListSelectionListener());
        }

        /**
         * Returns the ListSelectionModel that is used to maintain the
         * selection
         */
        ListSelectionModel getListSelectionModel() { return listSelectionModel; }

        /**
         * This is overridden to set <code>updatingListSelectionModel</code>
         * and message super. This is the only place DefaultTreeSelectionModel
         * alters the ListSelectionModel.
         */
        public void resetRowSelection() {
            // The flag breaks the loop between list and tree selection. Super changes the list
            // model, and that model's listener then returns early.
            if(!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try { super.resetRowSelection(); }
                finally { updatingListSelectionModel = false; };
            }
            // Notice how we don't message super if updatingListSelectionModel
            // is true. If updatingListSelectionModel is true, it implies the
            // ListSelectionModel has already been updated and the paths
            // are the only thing that needs to be updated.
        }

        protected ListSelectionListener createListSelectionListener() {
            return new ListSelectionHandler();
        }

        /**
         * If <code>updatingListSelectionModel</code> is false, this will
         * reset the selected paths from the selected rows in the list
         * selection model.
         */
        protected void updateSelectedPathsFromSelectedRows() {
            if(!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    // This is way expensive, ideally we would shuffle through
                    // the selected paths and only remove the paths that are
                    // not selected and add the paths that are selected but
                    // not selected in JTree.
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();
                    // min and max are read before clearing. Paths are rebuilt from each selected
                    // row in min..max, rows with no path are skipped, and any resetRowSelection
                    // reached here leaves the list untouched.
                    clearSelection();
                    if(min!=-1 && max!=-1) {
                        for(int counter = min; counter<=max; counter++) {
                            if(listSelectionModel.isSelectedIndex(counter)) {
                                TreePath selPath = treeTable.tree.getPathForRow(counter);
                                if(selPath!=null) addSelectionPath(selPath);
                            }
                        }
                    }
                }
                finally { updatingListSelectionModel = false; };
            }
        }

        /**
         * Class responsible for calling updateSelectedPathsFromSelectedRows
         * when the selection of the list changes.
         */
        class ListSelectionHandler implements ListSelectionListener {
            public void valueChanged(ListSelectionEvent e) {
                updateSelectedPathsFromSelectedRows();
            }
        }
    }

}
