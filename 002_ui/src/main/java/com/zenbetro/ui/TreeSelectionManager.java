package com.zenbetro.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Updates a toolbar with the selected tree node, or with null when nothing is selected.
 */
public class TreeSelectionManager implements TreeSelectionListener {
	private ToolbarManager toolbarManager;

	public TreeSelectionManager(ToolbarManager toolbarManager) {
		this.toolbarManager = toolbarManager;
	}

	public void valueChanged(TreeSelectionEvent e) {
		// The source is cast to TreeSelectionModel, so this listener must be registered on the
		// selection model itself.
		TreePath path = ((TreeSelectionModel)e.getSource()).getSelectionPath();
		// Of several selected paths only the first is used, through its last node.
		toolbarManager.update(path != null ? path.getLastPathComponent() : null);
	}
}
