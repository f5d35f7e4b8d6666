/*
 * Drives a VCardEmailPanel as a user would: it finds the panel's list, text field and buttons in
 * the component tree, clicks them, and checks the list model, the cell renderer and the VCard
 * written back. An error dialog that a click opens is read and then disposed by a Swing timer. A
 * second test works only through the panel's setValue and getValue keys. It checks added rows, the
 * preferred mark, replacement of the whole list, and the list's preferred size after each change.
 */
package com.zenbetro.ui.vcard.panels.email;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.zenbetro.vCard.VCard;
import com.zenbetro.vCard.types.Email;

class VCardEmailPanelTest {

    /** First component of the given type (and button text, if given) inside c. */
    private static Component find(Container c, Class type, String text) {
        // The search is depth-first: a matching child is returned before its own children are
        // searched, and invisible components are skipped. The cast to AbstractButton runs whenever
        // text is given and type matches, so type must then be a button class.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isVisible()
                    && (text == null || text.equals(((AbstractButton) k).getText())))
                return k;
            if (k instanceof Container) {
                Component f = find((Container) k, type, text);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /** Clicks the button and returns the message of the error dialog it shows (closed by a timer), or null. */
    private static Object clickForMessage(AbstractButton b) {
        final Object[] msg = new Object[1];
        // Every 50 ms on the event thread, each showing JDialog hands over its JOptionPane's
        // message and is disposed, so a dialog the click opens gets closed.
        Timer t = new Timer(50, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    msg[0] = ((JOptionPane) find((JDialog) w, JOptionPane.class, null)).getMessage();
                    w.dispose();
                }
        });
        t.start();
        b.doClick();
        // The timer is stopped only after doClick returns, so a click that opens no dialog gives
        // null.
        t.stop();
        return msg[0];
    }

    /**
     * Asks the renderer for row i as unselected and unfocused, so the label's text and font show
     * only the row's own state, such as the preferred mark.
     */
    private static JLabel rendered(JList list, int i) {
        return (JLabel) list.getCellRenderer().getListCellRendererComponent(list,
                list.getModel().getElementAt(i), i, false, false);
    }

    @Test
    void panelEditsTheAddressesOfAVCard() {
        VCard card = new VCard();
        card.addEmail(new Email("INTERNET", "a@x.org"));
        card.addEmail(new Email("INTERNET", "b@x.org"));
        VCardEmailPanel p = new VCardEmailPanel();
        p.setEditable(true);
        p.setData(card);
        JList list = (JList) find(p, JList.class, null);
        assertEquals(2, list.getModel().getSize());

        JTextField field = (JTextField) find(p, JTextField.class, null);
        field.setText("c@x.org");
        // A valid address gives no dialog, clears the field and is appended as the third row,
        // index 2.
        assertNull(clickForMessage((AbstractButton) find(p, AbstractButton.class, "Add")));
        assertEquals("", field.getText());
        assertEquals("c@x.org", list.getModel().getElementAt(2));

        AbstractButton delete = (AbstractButton) find(p, AbstractButton.class, "Delete");
        AbstractButton preffered = (AbstractButton) find(p, AbstractButton.class, "Set Prefered");
        list.clearSelection();
        // With no row selected, Delete and Set Prefered each show their own error and leave all
        // three rows.
        assertEquals("Error deleting email", clickForMessage(delete));
        assertEquals("Please select email", clickForMessage(preffered));
        assertEquals(3, list.getModel().getSize());
        list.setSelectedIndex(0);
        assertNull(clickForMessage(delete));
        assertEquals("b@x.org", list.getModel().getElementAt(0));

        list.setSelectedIndex(1);
        // The preferred row renders in bold with " (preferred)" appended, so the list's preferred
        // width must grow.
        int plain = list.getPreferredSize().width;
        assertNull(clickForMessage(preffered));
        assertTrue(list.getPreferredSize().width > plain, "laid out again for the preferred row");
        assertEquals("c@x.org", p.getPrefferedEmail());
        assertEquals("c@x.org (preferred)", rendered(list, 1).getText());
        assertTrue(rendered(list, 1).getFont().isBold());
        assertEquals("b@x.org", rendered(list, 0).getText());
        assertFalse(rendered(list, 0).getFont().isBold());

        // Written back into the same card: clones, and later panel edits stay out of it.
        p.getData(card);
        Vector emails = card.getEmails();
        assertEquals(2, emails.size());
        Email c = (Email) emails.get(1);
        assertEquals("c@x.org", c.getEmail());
        assertTrue(c.isPreffered());
        assertFalse(((Email) emails.get(0)).isPreffered());
        p.setPreffered(0);
        p.addEmail("d@x.org");
        assertTrue(c.isPreffered());
        assertEquals(2, card.getEmails().size());

        p.setEditable(false);
        // The || fails the check if any one of the field, Delete or the list is still enabled or
        // editable.
        assertFalse(field.isEditable() || delete.isEnabled() || list.isEnabled());
    }

    @Test
    void valueKeysAddSelectAndReplaceAddresses() {
        VCardEmailPanel p = new VCardEmailPanel();
        JList list = (JList) find(p, JList.class, null);
        p.setValue(VCardEmailPanel.ADD_MAIL, "a@x.org");
        p.setValue(VCardEmailPanel.ADD_MAIL, new Email("WORK", "b@x.org"));
        // ADD_MAIL takes a String or an Email; the Integer adds nothing, so two rows remain.
        p.setValue(VCardEmailPanel.ADD_MAIL, Integer.valueOf(1));
        // The vector is the panel's own, so the PREFFERED change below is seen through data
        // without fetching it again.
        Vector data = (Vector) p.getValue(VCardEmailPanel.GET_MAIL_LIST);
        assertEquals(2, data.size());
        p.setValue(VCardEmailPanel.PREFFERED, "b@x.org");
        assertTrue(((Email) data.get(1)).isPreffered());
        assertEquals("b@x.org (preferred)", rendered(list, 1).getText());
        // the list is laid out again, so a row added with ADD_MAIL takes its room
        int twoRows = list.getPreferredSize().height;
        p.setValue(VCardEmailPanel.ADD_MAIL, "c@x.org");
        assertEquals("c@x.org", list.getModel().getElementAt(2));
        // An address not in the list leaves no preferred address, and getPrefferedEmail then gives
        // an empty string.
        p.setValue(VCardEmailPanel.PREFFERED, "none@x.org");
        assertEquals("", p.getPrefferedEmail());
        int threeRows = list.getPreferredSize().height;
        assertTrue(threeRows > twoRows);
        list.setSelectedIndex(0);
        assertEquals("a@x.org", p.getValue(VCardEmailPanel.PREFFERED));

        Vector other = new Vector();
        for (int i = 0; i < 4; i++)
            other.add(new Email("", "z" + i + "@x.org"));
        p.setValue(VCardEmailPanel.SET_MAIL_LIST, other);
        p.setValue(VCardEmailPanel.SET_MAIL_LIST, "not a vector");
        // The String was ignored, so the vector set before it stays as the very same object.
        assertSame(other, p.getValue(VCardEmailPanel.GET_MAIL_LIST));
        assertEquals("z0@x.org", list.getModel().getElementAt(0));
        assertTrue(list.getPreferredSize().height > threeRows);
    }
}
