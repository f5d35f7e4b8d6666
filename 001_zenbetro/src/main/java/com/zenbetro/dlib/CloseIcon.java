/*
 * Paints a fixed-size dark gray X as a Swing icon, drawing its two diagonals from the given
 * top-left corner.
 */
package com.zenbetro.dlib;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small close cross shown on a tab
 */
public class CloseIcon implements Icon {
	private static final int SIZE = 8;

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.darkGray);
		// Ends at SIZE - 1 so each line stays inside the 8x8 box: from (x, y) to (x+7, y+7).
		g.drawLine(x, y, x + SIZE - 1, y + SIZE - 1);
		g.drawLine(x + SIZE - 1, y, x, y + SIZE - 1);
	}
}
