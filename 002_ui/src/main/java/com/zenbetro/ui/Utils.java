package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Static helpers of the toolkit.
 */
public class Utils {
	/** The string provider used where none is given. */
	public static final ToStringProvider DEFAULT_TO_STRING_PROVIDER = DefaultToStringProvider.DEAFAULT_PROVIDER;

	/**
	 * Includes "void", so isPrimitive is also true for the return type void.
	 */
	private static final String[] PRIMITIVES = {"boolean", "byte", "char", "short", "int", "long", "float", "double", "void"};

	private Utils() {
	}

	/**
	 * Returns true when the name is the name of a primitive type, e.g. "int".
	 */
	public static boolean isPrimitive(String typeName) {
		// A null name matches no entry and yields false.
		for(int i = 0; i < PRIMITIVES.length; i++) {
			if(PRIMITIVES[i].equals(typeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a copy of the array (of objects or of primitives), or null for null.
	 */
	public static Object copyArray(Object array) {
		if(array == null) {
			return null;
		}
		// Throws IllegalArgumentException when the argument is not an array.
		int length = Array.getLength(array);
		// The component type keeps a primitive array primitive, e.g. an int[] is copied into a new
		// int[]. Elements of an object array are shared, not cloned.
		Object copy = Array.newInstance(array.getClass().getComponentType(), length);
		System.arraycopy(array, 0, copy, 0, length);
		return copy;
	}

	/**
	 * Returns the top-left point that centres a window of the given size on the screen.
	 */
	public static Point getCentralFramePosition(Dimension size) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: an 800 x 600 window on a 1920 x 1080 screen gives (560, 240). A window larger
		// than the screen is pinned at 0.
		return new Point(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * Moves the point, relative to the component, so that a popup of the given size shown there
	 * stays on the screen. Returns true when the point was moved.
	 */
	public static boolean fitLocationToScreen(Component component, Point point, Dimension size) {
		Point onScreen = new Point(point);
		// The clamping is done in screen coordinates on a copy; the caller's point stays relative
		// to the component.
		SwingUtilities.convertPointToScreen(onScreen, component);
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		// Example: x 1800 and popup width 300 on a 1920 wide screen give 1620. Only the default
		// screen's size is used.
		int x = Math.max(screen.x, Math.min(onScreen.x, screen.x + screen.width - size.width));
		int y = Math.max(screen.y, Math.min(onScreen.y, screen.y + screen.height - size.height));
		if(x == onScreen.x && y == onScreen.y) {
			return false;
		}
		// The point is moved by the same offset, so it keeps the component's coordinates.
		point.translate(x - onScreen.x, y - onScreen.y);
		return true;
	}

	/**
	 * Returns the size to give the dialog buttons, so that they all have the same size; it is
	 * taken from the widest one, which the caller passes.
	 */
	public static Dimension getPreferedButtonSize(JButton button) {
		// A copy, so later changes to the result leave the button's own preferred size alone.
		return new Dimension(button.getPreferredSize());
	}

	/**
	 * Makes the panel's preferred size at least width x height and wide enough for the label's
	 * text.
	 */
	public static void setPreferredSize(JPanel panel, JLabel label, int width, int height) {
		Insets panelInsets = panel.getInsets();
		Insets labelInsets = label.getInsets();
		// The text width counts the left and right insets of both the label and the panel.
		int textWidth = label.getFontMetrics(label.getFont()).stringWidth(label.getText())
				+ labelInsets.left + labelInsets.right + panelInsets.left + panelInsets.right;
		Dimension size = panel.getPreferredSize();
		// The size only grows: a larger current preferred size is kept in each dimension.
		panel.setPreferredSize(new Dimension(Math.max(size.width, Math.max(width, textWidth)), Math.max(size.height, height)));
	}
}
