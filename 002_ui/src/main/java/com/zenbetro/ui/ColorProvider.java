package com.zenbetro.ui;

import java.awt.Color;

/**
 * Supplies a display color for a target object; the result may be null.
 */
public interface ColorProvider {
	/**
	 * returns color of the target
	 * 
	 * param target color owner
	 */
	Color getColor(Object target);
}
