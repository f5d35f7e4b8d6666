/*
 * Shows a tree inside a JTable: a CheckTreeTableCellRenderer draws the tree column, and a
 * TreeTableModelAdapter turns the tree's visible rows into table rows.
 * ListToTreeSelectionModelWrapper is the tree's selection model, and its inner list selection
 * model is handed to the table, so picking a table row selects the matching tree path. Both models
 * are limited to a single selection. SingleSelectionWachDog then only selects a row when the mouse
 * is pressed and released on the same node, inside that row's cells. Row height is kept equal
 * between the table and the tree.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.JTreeTable;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.swing.treetable.TreeTableModelAdapter;
import com.zenbetro.ui.TreeTableCellEditor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CheckTreeTable extends JTable {
	protected CheckTreeTableCellRenderer tree;


	/**
	 * Created in the constructor before any model is set, because setModel links the tree and the
	 * table to it.
	 */
	protected ListToTreeSelectionModelWrapper selectionWrapper;
	public CheckTreeTable() {
		setShowGrid(false);
		setIntercellSpacing(new java.awt.Dimension(0,0));
		selectionWrapper = new ListToTreeSelectionModelWrapper(this);
		addMouseListener(new SingleSelectionWachDog(this));
	}

	public CheckTreeTable(TreeTableModel treeTableModel) {
		this();
		setModel(treeTableModel);
	}

	/**
	 * On the first call this builds the tree renderer and wires up selection; later calls only
	 * swap the tree's model. A null model is passed to the tree but leaves the table model and
	 * editor unchanged.
	 */
	public void setModel(TreeTableModel model) {
		if(tree == null) {
			tree = new CheckTreeTableCellRenderer(this, model);


			tree.setSelectionModel(selectionWrapper);
			// The table shares the wrapper's list model, so a row change in the table reaches the
			// wrapper's ListSelectionHandler, which then selects the path.
			setSelectionModel(selectionWrapper.getListSelectionModel());


			// A tree whose row height is not fixed reports 0 or less, so an 18 pixel row is forced
			// to keep the table rows usable.
			if(tree.getRowHeight() < 1) {
				setRowHeight(18);
			}
			setDefaultRenderer(JTreeTable.getTreeTableModelClass(), tree);
		}
		else {
			tree.setModel(model);
		}
		if(model != null && tree != null) {
			super.setModel(new TreeTableModelAdapter(model, tree));	
			setTreeTableCellEditor(new TreeTableCellEditor(this, tree));
		}
	}

	public void updateUI() {
		super.updateUI();
		if(tree != null) {
			tree.updateUI();
		}
		LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
	}

	public int getEditingRow() {
		// When the tree column is being edited, this reports -1 instead of the real row.
		return getColumnClass(editingColumn).equals(JTreeTable.getTreeTableModelClass()) ? -1 : editingRow;
	}

	public void setRowHeight(int rowHeight) {		
		super.setRowHeight(rowHeight);				
		if(tree != null) {
			// Only forwards a height that differs, which ends the back-and-forth with the
			// renderer's setRowHeight. For example, table 20 and tree 18: the tree is set to 20,
			// it calls back, finds the table already at 20 and stops.
			if(tree.getRowHeight() != rowHeight) {		
				tree.setRowHeight(getRowHeight());	
			}
		}
	}	

	public JTree getTree() {
		return tree;
	}

	/**
	 * Replaces the renderer, but the selection wrapper is not attached to the new tree here.
	 */
	public void setCheckTreeTableCellRenderer(CheckTreeTableCellRenderer tree) {
		this.tree = tree;
		setDefaultRenderer(JTreeTable.getTreeTableModelClass(), tree);
		setTreeTableCellEditor(new TreeTableCellEditor(this, tree));
	}

	public void setTreeTableCellEditor(TreeTableCellEditor editor) {
		setDefaultEditor(JTreeTable.getTreeTableModelClass(), editor);
	}

	/**
	 * Turns row indices from the table's list selection into TreePaths on the shared tree. The
	 * updatingListSelectionModel flag keeps the two directions from calling each other in a loop.
	 */
	static class ListToTreeSelectionModelWrapper extends
                                          DefaultTreeSelectionModel {


        /** If true, a selection is currently being modified. */
        protected boolean          updatingListSelectionModel;

		final CheckTreeTable table;

        public ListToTreeSelectionModelWrapper(CheckTreeTable t) {
            super();
			table = t;
            getListSelectionModel().setSelectionMode
							 (ListSelectionModel.SINGLE_SELECTION);
			setSelectionMode
							 (TreeSelectionModel.SINGLE_TREE_SELECTION);
			getListSelectionModel().addListSelectionListener
                                           (createListSelectionListener());
        }

        /**
         * Returns the list selection model. ListToTreeSelectionModelWrapper
         * listens for changes to this model and updates the selected paths
         * accordingly.
         */
        ListSelectionModel getListSelectionModel() {
            return listSelectionModel;
        }

        public void resetRowSelection() {
            // While a sync is already running, a nested reset returns at once instead of pushing
            // rows back into the list model.
            if(!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
					super.resetRowSelection();
                } finally {
                    updatingListSelectionModel = false;
                }
            }
		}

 		protected ListSelectionListener createListSelectionListener() {
            return new ListSelectionHandler();
        }

        /**
         * Reads the min and max index first, clears the tree selection, then adds the path of each
         * selected row in that range. A row with no path, such as one past the last visible row,
         * is skipped.
         */
        protected void updateSelectedPathsFromSelectedRows() {
            if(!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
            		int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();

                    clearSelection();
                    if(min != -1 && max != -1) {
                        for(int counter = min; counter <= max; counter++) {
						
                            if (listSelectionModel.isSelectedIndex(counter))
                            {

			                    TreePath selPath = table.tree.getPathForRow(counter);
            				
                			    if(selPath != null) {
                    			    addSelectionPath(selPath);
		                        }
							}
                        }
                    }
                } finally {
                    updatingListSelectionModel = false;
                }
            }
        }

        /**
         * Class responsible for calling updateSelectedPathsFromSelectedRows
         * when the selection of the list changse.
         */
        class ListSelectionHandler implements ListSelectionListener {
            public void valueChanged(ListSelectionEvent e) {
                updateSelectedPathsFromSelectedRows();
            }
       }
    }

	/**
	 * Turns a press and release into a selection. If both land on the same node and the release
	 * point lies in one of that row's cell rectangles, the row is selected. Any other case clears
	 * the selection, for example a drag onto another node or a click on empty space below the
	 * rows.
	 */
	static class SingleSelectionWachDog extends MouseAdapter {
		private TreePath lastPath;

		final CheckTreeTable table;

		SingleSelectionWachDog(CheckTreeTable t) {
			table = t;
		}

		public void mousePressed(MouseEvent ev) {
        	// Uses the closest path, which exists even below the last row, so the cell rectangle
        	// check in mouseReleased is what rules out empty space.
        	lastPath = table.tree.getClosestPathForLocation(ev.getX(), ev.getY());
		}

		public void mouseReleased(MouseEvent ev) {
			int selRow = -1;
			if (lastPath!=null) {
				TreePath currentPath = table.tree.getClosestPathForLocation(ev.getX(), ev.getY());
				
				if (currentPath != null && currentPath.getLastPathComponent() != null && currentPath.getLastPathComponent().equals(lastPath.getLastPathComponent())) {
					int row = table.tree.getRowForPath(currentPath);
					
					for (int nColumn = 0; nColumn < table.getColumnCount(); nColumn++) {
						Rectangle rect = table.getCellRect(row, nColumn, true);
						if (rect!=null && rect.contains(ev.getX(), ev.getY())) {
							selRow = row;
							break;
						}
					}
				}
			}
			if (selRow > -1) {
				// Setting the selection only when the row is not already selected avoids firing a
				// change for a repeated click.
				if (!table.getSelectionModel().isSelectedIndex(selRow)) {

					table.getSelectionModel().setSelectionInterval(selRow, selRow);
				}
			}
			else {
				table.getSelectionModel().clearSelection();
			}

			
		}


	}
}
