package com.zenbetro.swing.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Marker painted behind a day number of {@link JCalendarPanel}.
 * <br>Kind 0 - normal day: nothing, 1 - today: outline, 2 - selected: filled ellipse,
 * 3 - today and selected: filled ellipse with outline.
 */
public class EllipseIcon implements Icon
{
	/**
	 * Marker kind, 0..3.
	 */
	private int kind;

	/**
	 * Fill color of a selected day.
	 */
	private Color colorSelected;

	/**
	 * Outline color of today.
	 */
	private Color colorToday;

	public EllipseIcon(int kind)
	{
		this.kind = kind;
		update();
	}

	/**
	 * Re-reads the colors from {@link UIManager}, after a look-and-feel change.
	 */
	public void update()
	{
		colorSelected = UIManager.getColor("textHighlight");
		colorToday = UIManager.getColor("controlDkShadow");
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color oldColor = g.getColor();
		if((kind & 2) != 0)
		{
			g.setColor(colorSelected);
			g.fillOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}
		if((kind & 1) != 0)
		{
			g.setColor(colorToday);
			g.drawOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}
		g.setColor(oldColor);
	}

	public int getIconWidth()
	{
		return 24;
	}

	public int getIconHeight()
	{
		return 18;
	}
}
