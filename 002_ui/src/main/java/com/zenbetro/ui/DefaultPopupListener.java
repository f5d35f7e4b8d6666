package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * <p>Handles <code>MouseEvent</code> events to get appropriate
 * <code>JPopupMenu</code> from the specified <code>PopupManager</code>
 * and display it.</p>
 */
public class DefaultPopupListener extends MouseAdapter {
    /** The <code>PopupManager</code> provides menu for the popup to display.*/
    protected PopupManager manager;

    /** Creates a new instance for the specified <code>PopupManager</code>.
     * @throws IllegalArgumentException if  <code>manager == null</code>.
     */
    public DefaultPopupListener(PopupManager manager) {
        if (manager == null) throw new IllegalArgumentException("manager is null.");
        this.manager = manager;
    }

    /** Handles <tt>mouseReleased</tt> event to display the popup menu.
     * @see #processEvent(MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
        processEvent(e);
    }

    /**
     * <p>If the target <code>MouseEvent</code> represents
     * <i>right mouse button</i> and it is not consumed, the instance
     * consumes the event, requests target popup menu from the {@link #manager} and invokes
     * {@link #showPopup(JPopupMenu, MouseEvent)}.
     * </p>
     * @see #showPopup(JPopupMenu, MouseEvent)
     */
    protected void processEvent(MouseEvent e) {
        // The event is consumed first so other listeners sharing it do not open a second popup.
        if (SwingUtilities.isRightMouseButton(e) && !e.isConsumed()) {
            e.consume();
            JPopupMenu popupMenu = manager.getPopupMenu(e.getSource());
            showPopup(popupMenu, e);
        }
    }

    /**
     * Displays the specified <code>popupMenu</code> at the location of the
     * <code>MouseEvent</code>, adjusting the location so that the popup fits the screen.
     * Nothing is shown if the menu has no elements.
     *
     * @param popupMenu The <code>JPopupMenu</code> to display.
     * @param e The <code>MouseEvent</code> of the event originated by the
     * component passed in <tt>e.getSource()</tt>.
     * @see Utils#fitLocationToScreen
     */
    protected void showPopup(JPopupMenu popupMenu, MouseEvent e) {
        // A menu with no items is not shown at all.
        if (popupMenu.getSubElements() == null || popupMenu.getSubElements().length == 0) return;
        // Coordinates are copied now; fitLocationToScreen may adjust p in place before the second
        // show.
        final Point p = new Point(e.getX(), e.getY());
        // Showing is deferred to the event queue so the click finishes processing first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // show once to get the real popup size, then show again at the fitted location
                popupMenu.show(e.getComponent(), p.x, p.y);
                // The size is only known after the first show has laid the menu out.
                Dimension popupDimension = popupMenu.getSize();
                if(Utils.fitLocationToScreen(e.getComponent(), p, popupDimension)){
                }
                popupMenu.show(e.getComponent(), p.x, p.y);
            }
        });
    }
}
