package com.zenbetro.interfaces;

import com.zenbetro.ui.Utils;

import java.awt.Window;

/**
 * Помощники для окон программы
 */
public class InterfaceManager {

	/**
	 * Centres the window on the screen; packs it first when pack is true
	 */
	public static void centerFrameOnScreen(Window window, boolean pack) {
		// Packing first gives the window its real size, which the centring is based on.
		if (pack)
			window.pack();
		window.setLocation(Utils.getCentralFramePosition(window.getSize()));
	}
}
