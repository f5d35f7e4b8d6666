package com.zenbetro.ui;

import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * Fills a toolbar with buttons for an array of actions (null entries are separators) and
 * enables each action for the current target.
 */
public class ToolbarManager {
	private JToolBar toolBar;
	private Action[] actions;

	public ToolbarManager(JToolBar toolBar, Action[] actions) {
		this.toolBar = toolBar;
		this.actions = actions;
	}

	/**
	 * Rebuilds the toolbar for the target: base actions get the target as DefaultPopupManager
	 * gives it, and an action that is an ObjectFilter is enabled only when it accepts the target.
	 */
	public void update(Object target) {
		// The toolbar is rebuilt on every update, so the buttons always follow the order of the
		// actions array.
		toolBar.removeAll();
		for(int i = 0; i < actions.length; i++) {
			if(actions[i] == null) {
				toolBar.addSeparator();
				continue;
			}
			if(actions[i] instanceof BaseAction) {
				// Other actions are not given the target.
				actions[i].putValue("com.zenbetro.ui.BaseAction.target", target);
			}
			// Actions that are not filters stay enabled. A null target is passed to accept as is.
			actions[i].setEnabled(!(actions[i] instanceof ObjectFilter) || ((ObjectFilter)actions[i]).accept(target));
			toolBar.add(actions[i]);
		}
		// Needed after removeAll and add, so the toolbar lays out and draws the new buttons.
		toolBar.revalidate();
		toolBar.repaint();
	}
}
