/*
 * Drives the editing helpers through real Swing components: a modal BaseCallbackDialog answered by
 * a background thread, the CallbackEditorProvider built on it, managers that pick providers by
 * filter, GenericCellEditor and DefaultValueCellEditor inside a JTable, and CashingComboBox. find
 * and answerDialog are shared helpers. answerDialog must be started before the call that shows the
 * dialog, because the test thread stays inside that call until the helper presses a button.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.ui.check.CustomValuesProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class EditorsTest {

    /** Finds the first component of the type (and with the text, for buttons) under the container. */
    static Component find(Container c, Class type, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Depth-first: each child is tested before its descendants, so the first match in that
            // order wins. When a text is given, the candidate is cast to AbstractButton, so text
            // is only meaningful together with a button type.
            if (type.isInstance(children[i]) && (text == null || text.equals(((AbstractButton)children[i]).getText()))) return children[i];
            if (children[i] instanceof Container) {
                Component found = find((Container)children[i], type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Component edit(JTable table, int row, int column) {
        // Starts editing the cell and returns its editor component; the assertion fails the test
        // if the table refuses to edit.
        assertTrue(table.editCellAt(row, column));
        return table.getEditorComponent();
    }

    /** Answers the next modal BaseCallbackDialog: types the text and presses the button. */
    static void answerDialog(final String text, final String button) {
        // Polls every 20 ms on its own thread, because the test thread is held by the modal
        // dialog. The text is set and the button clicked on the event thread through
        // invokeAndWait, and the thread ends after the first showing dialog has been answered.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Window[] windows = Window.getWindows();
                        for (int i = 0; i < windows.length; i++) {
                            final Window w = windows[i];
                            if (w instanceof BaseCallbackDialog && w.isShowing()) {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        ((JTextComponent)find(w, JTextComponent.class, null)).setText(text);
                                        ((AbstractButton)find(w, AbstractButton.class, button)).doClick();
                                    }
                                });
                                return;
                            }
                        }
                        Thread.sleep(20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Test
    void callbackDialogReturnsTheEditedTextOrEmptyValue() {
        BaseCallbackDialog dialog = new BaseCallbackDialog("Edit");
        answerDialog("edited", "OK");
        assertEquals("edited", dialog.call("java.lang.String", "start"));
        answerDialog("ignored", "Cancel");
        // OK returns the typed text, while Cancel returns the shared EMPTY_VALUE marker rather
        // than the typed text.
        assertSame(BaseCallbackDialog.EMPTY_VALUE, dialog.call(String.class, "start"));
        // The dialog's label shows the requested type; passing String.class ends up displayed as
        // java.lang.String.
        assertEquals("java.lang.String", ((JLabel)find(dialog.getContentPane(), JLabel.class, null)).getText());
    }

    @Test
    void callbackEditorTakesTheDialogsResult() {
        CallbackEditorProvider provider = new CallbackEditorProvider(new BaseCallbackDialog("Edit"));
        final List events = new ArrayList();
        provider.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                events.add(e);
            }
        });
        // The provider rejects the primitive int, both as a name and as a class, but accepts the
        // class name java.lang.String.
        assertFalse(provider.accept("int"));
        assertFalse(provider.accept(int.class));
        assertTrue(provider.accept("java.lang.String"));
        // The returned panel holds the buttons by index: child 2 opens the dialog and child 1
        // clears the value, so these indexes follow the panel's layout order.
        Container panel = (Container)provider.getComponent("old");
        assertEquals("old", provider.getEditorValue());

        answerDialog("new", "OK");
        ((AbstractButton)panel.getComponent(2)).doClick();
        assertEquals("new", provider.getEditorValue());
        ((AbstractButton)panel.getComponent(1)).doClick();
        assertNull(provider.getEditorValue(), "cleared");
        // Each of the two button presses fired exactly one action event.
        assertEquals(2, events.size());
        // Without a dialog, the wizard button is disabled.
        assertFalse(new CallbackEditorProvider(null).wizardButton.isEnabled());
    }

    @Test
    void managersPickProvidersThroughFilters() {
        DefaultValueProvider ab = new DefaultValueProvider() {
            public Object[] getDefaultValues(Object type) {
                return new Object[] {"a", "b"};
            }
        };
        DefaultValueProvider none = new DefaultValueProvider() {
            public Object[] getDefaultValues(Object type) {
                return null;
            }
        };
        ObjectFilter onlyX = new ObjectFilter() {
            public boolean accept(Object target) {
                return "x".equals(target);
            }
        };
        // Filters pair with providers by index, and a null filter accepts. Values from every
        // accepting provider are concatenated and a null result adds nothing, so "x" gets 2+2=4
        // and "y" gets 2.
        DefaultValueManager values = new DefaultValueManager(new DefaultValueProvider[] {ab, none, ab}, new ObjectFilter[] {null, null, onlyX});
        assertEquals(4, values.getDefaultValues("x").length);
        assertEquals(2, values.getDefaultValues("y").length);
        // A null provider array is refused.
        assertThrows(IllegalArgumentException.class, () -> new DefaultValueManager(null));

        CallbackEditorProvider objects = new CallbackEditorProvider(null);
        CallbackEditorProvider onlyForX = new CallbackEditorProvider(null, onlyX);
        // The first accepting provider wins: "x" goes to onlyForX, the String class name to the
        // unfiltered provider, and "int" to neither, since both reject primitives.
        DefaultEditorManager editors = new DefaultEditorManager(new EditorProvider[] {onlyForX, objects});
        assertSame(onlyForX, editors.getEditorProvider("x"));
        assertSame(objects, editors.getEditorProvider("java.lang.String"));
        assertNull(editors.getEditorProvider("int"));
        // A manager-level filter can reject a key even when the provider itself would take it.
        editors = new DefaultEditorManager(new EditorProvider[] {objects}, new ObjectFilter[] {onlyX});
        assertNull(editors.getEditorProvider("y"));
        // Provider and filter arrays of different lengths are refused.
        assertThrows(IllegalArgumentException.class, () -> new DefaultEditorManager(new EditorProvider[1], new ObjectFilter[0]));
    }

    @Test
    void genericCellEditorFallsBackToDefaultValues() {
        // Column 0 reports Boolean and column 1 String, so the table chooses its default editor by
        // these classes.
        JTable table = new JTable(new DefaultTableModel(new Object[][] {{Boolean.TRUE, "text"}}, new Object[] {"flag", "name"}) {
            public Class getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }
        });
        // With no providers, the editor offers default values in a combo box. For Boolean, TRUE is
        // the first item, and choosing an item ends editing and writes the value to the model.
        table.setDefaultEditor(Object.class, new GenericCellEditor(new EditorProvider[0]));
        table.setDefaultEditor(Boolean.class, new GenericCellEditor(new EditorProvider[0]));
        JComboBox flags = (JComboBox)edit(table, 0, 0);
        assertEquals(Boolean.TRUE, flags.getItemAt(0));
        flags.setSelectedItem(Boolean.FALSE);
        assertFalse(table.isEditing());
        assertEquals(Boolean.FALSE, table.getValueAt(0, 0));
        // an untyped Boolean column edits with the check box provider
        table.setDefaultEditor(Boolean.class, new GenericCellEditor(new EditorProvider[] {new BooleanEditorProvider()}));
        ((JCheckBox)edit(table, 0, 0)).doClick();
        // Clicking the check box ends editing at once and turns the FALSE set above back to TRUE.
        assertFalse(table.isEditing());
        assertEquals(Boolean.TRUE, table.getValueAt(0, 0));

        ((JTextField)edit(table, 0, 1)).setText("changed");
        // The text field's value reaches the model only when stopCellEditing is called.
        table.getCellEditor().stopCellEditing();
        assertEquals("changed", table.getValueAt(0, 1));

        // with the columns swapped, each cell still edits by its own column's type
        table.moveColumn(1, 0);
        table.setDefaultEditor(Object.class, new GenericCellEditor(new EditorProvider[] {new BooleanEditorProvider()}));
        assertTrue(edit(table, 0, 0) instanceof JTextField);
        table.getCellEditor().cancelCellEditing();
        table.setDefaultEditor(Boolean.class, new DefaultValueCellEditor());
        assertTrue(edit(table, 0, 1) instanceof JComboBox);
        table.getCellEditor().cancelCellEditing();

        // A String type combined with a CustomValuesProvider still yields a text field rather than
        // a combo box.
        DefaultValueCellEditor combo = new DefaultValueCellEditor("java.lang.String", null, new CustomValuesProvider());
        assertTrue(combo.getTableCellEditorComponent(table, "v", false, 0, 1) instanceof JTextField);
    }

    @Test
    void cashingComboBoxMovesTheChosenItemToTheTop() {
        // A selected item moves to the top, a new item is inserted there, and empty text is not
        // added. After "b", "d" and "" the list starts d, b, and the count grows from 3 to 4.
        CashingComboBox box = new CashingComboBox(new Object[] {"a", "b", "c"});
        box.setSelectedItem("b");
        box.setSelectedItem("d");
        box.setSelectedItem("");
        assertEquals("d", box.getItemAt(0));
        assertEquals("b", box.getItemAt(1));
        assertEquals(4, box.getItemCount());
        // A custom ComboBoxModel such as NotDefault is refused by the constructor.
        assertThrows(IllegalArgumentException.class, () -> new CashingComboBox(new NotDefault()));
    }

    /**
     * A minimal model that is not a DefaultComboBoxModel, used only to reach the constructor's
     * check.
     */
    static class NotDefault extends javax.swing.AbstractListModel implements javax.swing.ComboBoxModel {
        public int getSize() {
            return 0;
        }

        public Object getElementAt(int index) {
            return null;
        }

        public void setSelectedItem(Object item) {
        }

        public Object getSelectedItem() {
            return null;
        }
    }
}
