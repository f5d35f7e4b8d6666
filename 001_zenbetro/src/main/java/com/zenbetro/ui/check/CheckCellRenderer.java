package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * This component renders a check box with a label.
 * It can be used as a renderer for cell editors of tables or trees.
 *
 */
public class CheckCellRenderer extends JLabel {
    /**
     * One border instance shared by all renderers; it leaves a 1 pixel margin for the focus
     * rectangle.
     */
    protected static Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    protected boolean paintFocusRect;
    protected boolean drawsFocusBorderAroundIcon;

    // Is true, the check box is checked.
    private boolean checked;
    // Is true, the component will show a check box as prefix.
    protected boolean checkVisible;
    // The horizontal alignment of the check box.
    protected int alignment;
    // The style of the check mark: check or cross.
    protected int checkStyle;
    // The visible size of the check box
    protected int boxSize = 12;
    // Used to set the style of the check box to cross sign.
    public static final int XMARK = 1;
    // Used to set the style of the check box to check sign.
    public static final int CHECKMARK = 0;

    /**
     * Change the visibility of the check box.
     * @param newVal The new value of visibility.
     */
    public void setCheckVisible(boolean newVal) {
        checkVisible = newVal;
    }

    /**
     * Returns whether the check box is visible or not.
     */
    public boolean isCheckVisible() {
        return checkVisible;
    }

    /**
     * Check the checked state of the check box.
     * @return Is true, specifies that the check box is checked.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Checks the checked state of the check box.
     * @param newVal The new value of check box state.
     */
    public void setChecked(boolean newVal) {
        checked = newVal;
    }

    /**
     * Helper routine to hit test the check box.
     * @param x The x-axis value where to the check box is requested.
     * @param y The y-axis value where to the check box is requested.
     * @return <code>true</code> if the (x, y) point reflects the check box.
     */
    public boolean hitTest(int x, int y) {
        if (checkVisible && isEnabled()) {
            Rectangle r = getBoxRectangle();
            // Edges count as inside: with boxSize 12 at x 1 the hit range is x 1 to 13 inclusive.
            if ((x < r.x) || (x > r.x + r.width) || (y < r.y) || (y > r.y + r.height)) { 
                return false; 
            } else { 
                return true; 
            }
        } else {
            return false;
        }
    }

    /**
     * This method reserves space for the check box.
     * @see javax.swing.JComponent#getInsets(Insets)
     */
    public Insets getInsets(Insets insets) {
        Insets orig = super.getInsets(insets);
        // The left inset is widened so the label text and icon start after the check box; boxSize
        // 12 with gap 4 adds 16 pixels.
        if (checkVisible) orig.left += (boxSize + getIconTextGap());
        return orig;
    }

    /**
     * @see javax.swing.JComponent#getInsets()
     */
    public Insets getInsets() {
        Insets orig = super.getInsets();
        if (checkVisible) orig.left += (boxSize + getIconTextGap());
        return orig;
    }

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Room for the focus rect.
        d.width += 3;
        return d;
    }

    /**
     * Draws a sign in the found check box.
     */
    protected void drawCheck(Graphics g, int x, int y, int w, int h) {
        Color c = g.getColor();
        // Skip the border.
        x++;
        y++;

        if (isEnabled()) {
            g.setColor(Color.black);
        } else {
            g.setColor(Color.gray);
        }

        if (checkStyle == CHECKMARK) {
            // The tick is drawn as len pairs of lines, one row thicker per pass; h 9 gives len 3
            // and three lines per arm.
            int bottomX = x + w / 3 - 1;
            int len = h / 3;
            for (int i = 1; i <= len; i++) {
                g.drawLine(bottomX, y + h - i - 2, x, y + (h / 2) + (len - i) - 2);
                g.drawLine(bottomX, y + h - i - 2, x + w - 3, y + len - i);
            }
        } else {
            if (checkStyle == XMARK) {
                // Each diagonal is drawn three times with one pixel offsets to make the cross
                // three pixels thick.
                g.drawLine(x, y, x + w - 3, y + h - 3);
                g.drawLine(x + 1, y, x + w - 3, y + h - 4);
                g.drawLine(x, y + 1, x + w - 4, y + h - 3);
                g.drawLine(x, y + h - 3, x + w - 3, y);
                g.drawLine(x + 1, y + h - 3, x + w - 3, y + 1);
                g.drawLine(x, y + h - 4, x + w - 4, y);
            }
        }
        g.setColor(c);
    }

    /**
     * Draws a box of the check sign.
     */
    protected void drawBox(Graphics g, int x, int y, int w, int h) {
        Color c = g.getColor();
        if (isEnabled()) {
            g.setColor(Color.black);
        } else {
            g.setColor(Color.gray);
        }
        // drawRect covers width plus one pixels, so w - 1 keeps the outline inside the given w by
        // h area.
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(c);
    }

    /**
     * Helper routine to calculate the initial start of text and icon.
     */
    private int xShift() {
        int boxShift = (checkVisible ? boxSize + getIconTextGap() : 0);
        Icon icn = getIcon();
        if (icn != null && getText() != null) {
            // The text begins after the check box, the icon and the gap, less one pixel.
            return boxShift + icn.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        } else { 
                return boxShift; 
        }
    }

    /**
     * Assigning focus rect can be done by using this method.
     */
    public void setPaintFocusRect(boolean pfr) {
        paintFocusRect = pfr;
    }

    /**
     * Paints the label, the check box and, if enabled, the focus rect.
     */
    public void paint(Graphics g) {
        Color bkColor = getBackground();
        int offset = 0;

        if (bkColor != null && isOpaque()) {
            // The background starts after the check box and icon so that only the text area looks
            // selected.
            offset = xShift();
            g.setColor(bkColor);
            g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight());
        }
        boolean old = isOpaque();
        // Opacity is switched off for the super call so the label does not repaint the full
        // background over the area skipped above; it is restored at once.
        setOpaque(false);
        super.paint(g);
        setOpaque(old);

        if (checkVisible) {
            Rectangle r = getBoxRectangle();
            drawBox(g, r.x, r.y, r.width, r.height);
            if (checked) {
                // The mark is inset by one pixel on each side so it stays inside the box outline.
                drawCheck(g, r.x + 1, r.y + 1, r.width - 2, r.height - 2);
            }
        }

        if (paintFocusRect) {
            offset = xShift();
            Color bsColor = UIManager.getColor("Tree.selectionBorderColor");
            if (bsColor != null) {
                g.setColor(bsColor);
                g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
            }
        }
    }

    /**
     * Helper routine to get a rectangle of the check box.
     */
    protected Rectangle getBoxRectangle() {
        Rectangle r = new Rectangle(0, 0, boxSize, boxSize);

        if (alignment == SwingConstants.LEFT) {
            // Left gap of the focus rect.
            r.x += 1;
            // Middle.
            r.y = (getHeight() - boxSize) / 2;
        } else {
            if (alignment == CENTER) {
                // Any alignment other than LEFT or CENTER leaves the box at 0, 0.
                Dimension fullSize = getPreferredSize();
                // Calculate center of check sign.
                r.x = (getWidth() - fullSize.width) / 2;
                r.y = (getHeight() - boxSize) / 2;
            }
        }
        return r;
    }

    /**
     * Is either CHECKMARK or XMARK.
     * @see #setStyle(int)
     */
    public int getStyle() {
        return checkStyle;
    }

    /**
     * @param newVal Can be either CHECKMARK or XMARK.
     */
    public void setStyle(int newVal) {
        // Only the two constants are accepted; the constructor taking a style does not check it.
        if ((newVal != CHECKMARK) && (newVal != XMARK)) {
            throw new IllegalArgumentException("Unsupported style.");
        }
        checkStyle = newVal;
    }

    public int getBoxSize() {
        return boxSize;
    }

    public void setBoxSize(int newVal) {
        boxSize = newVal;
    }

    /**
     * Creates a new instance.
     * @param newBoxSize A visible box size of the check marks.
     * @param boxStyle Can be CHECKMARK or XMARK.
     */
    public CheckCellRenderer(int newBoxSize, int boxStyle) {
        this(newBoxSize);
        checkStyle = boxStyle;
    }

    /**
     * Creates a new instance.
     * @param newBoxSize A visible box size of the check marks.
     */
    public CheckCellRenderer(int newBoxSize) {
        this();
        boxSize = newBoxSize;
    }

    /**
     * Default constructer that assigns all default values.
     */
    public CheckCellRenderer() {
        checkStyle = CHECKMARK;
        alignment = SwingConstants.LEFT;
        checkVisible = true;
        checked = true;
        drawsFocusBorderAroundIcon = false;
        paintFocusRect = false;
        setBorder(emptyBorder);
    }
}
