package com.zenbetro.ui;

import java.awt.event.ActionListener;

/**
 * Defines basic method to add and remove action listeners.
 */
public interface ActionBroadcaster {
	/**
	 * Adds an ActionListener to the ActionBroadcaster.
	 * 
	 * param 	l 	the ActionListener to be added
	 */
	void addActionListener(ActionListener l);

	/**
	 * Removes an ActionListener from the ActionBroadcaster.
	 * 
	 * param 	l 	the ActionListener to be removed
	 */
	void removeActionListener(ActionListener l);
}
