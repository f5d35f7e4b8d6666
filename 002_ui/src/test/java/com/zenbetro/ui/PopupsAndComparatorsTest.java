/*
 * Checks how DefaultPopupManager builds menus from actions and separators, the listener that shows
 * the menu, the comparators used for sorting, and ColorIconValueHolder's text. NamedAction applies
 * to every target, while OnlyFor applies to a single one, so the tests can see how hidden actions
 * and separators combine.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PopupsAndComparatorsTest {

    static class NamedAction extends BaseAction {
        NamedAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * A FilteredAction that accepts just the one target value it was given, so the menu keeps it
     * only for that target.
     */
    static class OnlyFor extends FilteredAction {
        private Object wanted;

        OnlyFor(String name, Object wanted) {
            super(name);
            this.wanted = wanted;
        }

        public boolean accept(Object target) {
            return wanted.equals(target);
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Renders a menu as item texts, with "|" for each separator, so extra or misplaced separators
     * show up in the string.
     */
    private static String layout(JPopupMenu menu) {
        String s = "";
        for (int i = 0; i < menu.getComponentCount(); i++) {
            s += menu.getComponent(i) instanceof JSeparator ? "|" : ((JMenuItem)menu.getComponent(i)).getText();
        }
        return s;
    }

    @Test
    void popupManagerFiltersActionsAndPlacesSeparators() {
        Action a = new NamedAction("a");
        // Nulls mark separators. Leading, trailing and repeated ones collapse, and the separators
        // around a hidden action merge into one, so "y" gives "a|c" and not "a||c".
        Action[] actions = {null, a, null, new OnlyFor("b", "x"), null, null, new NamedAction("c"), null};
        DefaultPopupManager manager = new DefaultPopupManager(actions);
        assertEquals("a|b|c", layout(manager.getPopupMenu("x")));
        assertEquals("a|c", layout(manager.getPopupMenu("y")));
        // Building a menu stores the target in each action under the BaseAction target key; the
        // most recent call used "y".
        assertEquals("y", a.getValue("com.zenbetro.ui.BaseAction.target"));
        ObjectFilter never = new OnlyFor("n", "never");
        // The filter paired with a rejects every target here, and the null filter paired with c
        // accepts, so only c remains.
        manager = new DefaultPopupManager(new Action[] {a, new NamedAction("c")}, new ObjectFilter[] {never, null});
        assertEquals("c", layout(manager.getPopupMenu("x")));
        assertThrows(IllegalArgumentException.class, () -> new DefaultPopupManager(null));
        // A null action array and a filter array of a different length are both refused.
        assertThrows(IllegalArgumentException.class, () -> new DefaultPopupManager(actions, new ObjectFilter[1]));
    }

    @Test
    void rightClickShowsThePopupOfTheClickedComponent() throws Exception {
        final DefaultPopupManager manager = new DefaultPopupManager(new Action[] {new NamedAction("open")});
        final JLabel label = new JLabel("target");
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(label);
                frame.setSize(200, 100);
                frame.setVisible(true);
                label.addMouseListener(new DefaultPopupListener(manager));
                // Only the second release carries the popup-trigger flag and the right button.
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        // An empty task queued behind the dispatches returns only after any work they posted to
        // the event thread has run, so the menu is checked afterwards.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        try {
            // The label's menu is then visible and has the label as its invoker.
            JPopupMenu menu = manager.getPopupMenu(label);
            assertTrue(menu.isVisible());
            assertSame(label, menu.getInvoker());
            assertThrows(IllegalArgumentException.class, () -> new DefaultPopupListener(null));
        } finally {
            frame.dispose();
        }
    }

    @Test
    void comparatorsOrderNumbersAndText() {
        List numbers = Arrays.asList(new Object[] {"10", "9", "abc", "-1.5"});
        // Numeric strings sort by value, so 9 precedes 10; the non-number "abc" is placed between
        // -1.5 and 9.
        numbers.sort(new AscendingNumberComparator());
        assertEquals("[-1.5, abc, 9, 10]", numbers.toString());
        // Reversed text order compares characters: 'a' > '9' > '1' > '-', giving abc, 9, 10, -1.5.
        numbers.sort(new DescendingComparator(new AscendingTextComparator()));
        assertEquals("[abc, 9, 10, -1.5]", numbers.toString());
        assertTrue(new AscendingNumberComparator().compare(Integer.valueOf(2), Integer.valueOf(10)) < 0);
        // a column mixing boxed types and empty cells sorts by value
        List mixed = Arrays.asList(new Object[] {Integer.valueOf(3), null, Double.valueOf(2.5), Integer.valueOf(-1)});
        mixed.sort(new AscendingNumberComparator());
        assertEquals("[-1, null, 2.5, 3]", mixed.toString());
        assertTrue(new AscendingTextComparator().compare(null, "a") < 0);
        // Wrapping a null comparator is refused.
        assertThrows(IllegalArgumentException.class, () -> new DescendingComparator(null));
    }

    @Test
    void colorIconValueHolderShowsItsValue() {
        Icon icon = new ImageIcon();
        ColorIconValueHolder holder = new ColorIconValueHolder(Integer.valueOf(3), new ToStringProvider() {
            public String toString(Object target) {
                return "#" + target;
            }
        }, icon, Color.red);
        // toString goes through the given ToStringProvider; a holder with only a null value shows
        // "[n/a]".
        assertEquals("#3", holder.toString());
        assertEquals("[n/a]", new ColorIconValueHolder(null).toString());
    }
}
