/*
 * Drives CalendarPanel through synthetic mouse presses and button clicks under a German locale. It
 * checks the month grid labels, multi-range selection with shift and ctrl, the double-click
 * command, month navigation, and the switch back to the previous month when a greyed day is
 * clicked. A second test paints each EllipseIcon kind into an image and samples pixel alpha at the
 * centre and the top edge.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;

import com.zenbetro.swing.calendar.EllipseIcon;
import com.zenbetro.swing.calendar.JCalendarPanel;

class CalendarPanelTest {

    /** Grid cell: row 0 holds the day names, column 0 the week numbers. */
    static JLabel cell(CalendarPanel p, int row, int col) {
        // Each grid row has eight labels, one week number plus seven days, so cell (1, 1) is child
        // 9 of the grid container, which is the panel's first child.
        return (JLabel) ((Container) p.getComponent(0)).getComponent(row * 8 + col);
    }

    static void press(CalendarPanel p, int row, int col, int mods, int clicks) {
        JLabel l = cell(p, row, col);
        // The press lands at (2, 2) inside the label with button 1 plus the given modifiers. The
        // click count lets a test fake the second press of a double click.
        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK | mods, 2, 2, clicks, false));
    }

    static int index(int month, int day) {
        // The year is fixed at 2024, so this helper only maps dates in the months shown here.
        return JCalendarPanel.selectionIndexForDate(new GregorianCalendar(2024, month, day));
    }

    @Test
    void monthGridNavigationAndSelection() {
        CalendarPanel p = new CalendarPanel();
        p.setLocale(Locale.GERMANY);
        // Multiple-interval mode is needed for the ctrl toggles below to leave the disjoint
        // selection 5, 7 and 12 with 6 removed.
        p.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        List commands = new ArrayList();
        p.addActionListener(e -> commands.add(e.getActionCommand()));
        p.setTime(new GregorianCalendar(2024, Calendar.MARCH, 15).getTime());
        // Monday first: March 2024 starts on a Friday, the grid on Monday 26 February, week 9
        assertEquals("Mo.", cell(p, 0, 1).getText());
        assertEquals("9", cell(p, 1, 0).getText());
        assertEquals("26", cell(p, 1, 1).getText());
        assertEquals("1", cell(p, 1, 5).getText());

        press(p, 2, 2, 0, 1);                          // 5 March
        press(p, 2, 4, InputEvent.SHIFT_MASK, 1);      // to 7 March
        press(p, 2, 3, InputEvent.CTRL_MASK, 1);       // off 6 March
        press(p, 3, 2, InputEvent.CTRL_MASK, 1);       // on 12 March
        ListSelectionModel m = p.getSelectionModel();
        assertTrue(m.isSelectedIndex(index(Calendar.MARCH, 5)) && m.isSelectedIndex(index(Calendar.MARCH, 7)));
        assertFalse(m.isSelectedIndex(index(Calendar.MARCH, 6)));
        assertTrue(m.isSelectedIndex(index(Calendar.MARCH, 12)));
        // Cells show the selected-day icon or the plain day icon according to the selection model.
        assertSame(p.getDayIconSelected(), cell(p, 2, 2).getIcon());
        assertSame(p.getDayIcon(), cell(p, 2, 3).getIcon());

        press(p, 3, 3, 0, 2);                          // a double click's second press elsewhere
        // This press comes after a press on cell (3, 2), so despite its click count of 2 no
        // "dateSelected" command is fired yet.
        assertTrue(commands.isEmpty());
        press(p, 3, 3, 0, 2);
        assertEquals(List.of("dateSelected"), commands);
        // A plain press also collapses the earlier multi-range selection to a single day.
        assertEquals(1, m.getMaxSelectionIndex() - m.getMinSelectionIndex() + 1);

        // next month: April 2024 starts on a Monday, so the grid starts a week earlier
        AbstractButton next = (AbstractButton) ((Container) ((Container) p.getComponent(1)).getComponent(0)).getComponent(6);
        // The next-month button is found by its position in the header's component tree, so
        // changing the header layout breaks this lookup.
        next.doClick();
        // April 1 is a Monday, so row 1 shows the week starting 25 March and row 2 starts with the
        // 1st.
        assertEquals("25", cell(p, 1, 1).getText());
        assertEquals("1", cell(p, 2, 1).getText());
        press(p, 1, 1, 0, 1);                          // a greyed March day switches back to March
        assertEquals("26", cell(p, 1, 1).getText());
        // The press both switches the grid back to March and selects 25 March in the same model.
        assertTrue(m.isSelectedIndex(index(Calendar.MARCH, 25)));
    }

    static int paint(int kind, int x, int y) {
        EllipseIcon icon = new EllipseIcon(kind);
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, img.getGraphics(), 0, 0);
        // The shift keeps only the alpha byte, and 0 means the pixel was left transparent.
        return img.getRGB(x, y) >>> 24;
    }

    @Test
    void ellipseMarkersPaintOutlineFillOrNothing() {
        // The centre point tests the fill, and the top-middle point lies on the outline.
        int cx = new EllipseIcon(0).getIconWidth() / 2, cy = new EllipseIcon(0).getIconHeight() / 2;
        // Alphas are never negative, so a sum of 0 means kind 0 painted neither point.
        assertEquals(0, paint(0, cx, cy) + paint(0, cx, 0));
        // Kind 1 draws only the outline, kind 2 fills the centre, and kind 3 does both.
        assertEquals(0, paint(1, cx, cy));
        assertNotEquals(0, paint(1, cx, 0));
        assertNotEquals(0, paint(2, cx, cy));
        assertNotEquals(0, paint(3, cx, cy));
        assertNotEquals(0, paint(3, cx, 0));
    }
}
