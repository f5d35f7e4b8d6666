/*
 * Checks DefaultViewManager, which collects ViewHolders from exception view providers and may add
 * a default view. It also checks the individual exception views, DefaultViewProvider's plain-text
 * and HTML views, and GenericHolder's bookkeeping of values, views and updates. The text helper
 * digs the first text component out of a view so its content can be compared, and names flattens
 * holder names into one string.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class ViewsTest {

    /**
     * Depth-first: returns the component itself if it is a text component, otherwise the first
     * match among its descendants, or null.
     */
    private static JTextComponent text(Component c) {
        if (c instanceof JTextComponent) return (JTextComponent)c;
        if (c instanceof Container) {
            Component[] children = ((Container)c).getComponents();
            for (int i = 0; i < children.length; i++) {
                JTextComponent t = text(children[i]);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String names(ViewHolder[] holders) {
        String s = "";
        for (int i = 0; i < holders.length; i++) s += holders[i].name + ";";
        return s;
    }

    @Test
    void managerCollectsTheViewsOfAnException() {
        Exception e = new RuntimeException("outer", new IllegalStateException("inner"));
        ViewProvider[] providers = {new ExceptionSequenceViewProvider(), new ExceptionRootViewProvider(),
            new ExceptionStackTraceViewProvider()};
        DefaultViewManager manager = new DefaultViewManager(providers);
        // The second argument governs the default view. With 1 it appears only when no provider
        // gives a view, with 2 it is appended anyway, and with 0 a target without provider views
        // gets none.
        assertEquals("Sequence;Root;StackTrace;", names(manager.getViews(e, 1)));
        assertEquals("Sequence;Root;StackTrace;Default View;", names(manager.getViews(e, 2)));
        assertEquals("Default View;", names(manager.getViews("text", 1)));
        assertEquals("", names(manager.getViews("text", 0)));
        // No provider handles plain text, so there is no component; an exception is named after
        // the first provider that handles it.
        assertNull(manager.getComponent("text"));
        assertEquals("Sequence", manager.getName(e));

        ObjectFilter none = new ObjectFilter() {
            public boolean accept(Object target) {
                return false;
            }
        };
        ObjectFilter all = new ObjectFilter() {
            public boolean accept(Object target) {
                return true;
            }
        };
        // Filters pair with providers by index, so only the root view passes, and with 0 no
        // default view is added.
        manager = new DefaultViewManager(providers, new ObjectFilter[] {none, all, none});
        assertEquals("Root;", names(manager.getViews(e, 0)));
        // The filter array must match the provider array in length.
        assertThrows(IllegalArgumentException.class, () -> new DefaultViewManager(providers, new ObjectFilter[] {all}));

        String sequence = text(new ExceptionSequenceViewProvider().getComponent(e)).getText();
        // The sequence view lists the cause before the wrapping exception, the root view shows
        // only the innermost cause, and the stack trace view includes the "Caused by" line.
        assertTrue(sequence.indexOf("inner") < sequence.indexOf("outer"));
        String root = text(new ExceptionRootViewProvider().getComponent(e)).getText();
        assertTrue(root.contains("inner") && !root.contains("outer"));
        assertTrue(text(new ExceptionStackTraceViewProvider().getComponent(e)).getText().contains("Caused by"));
        // An exception without a cause gets no sequence view.
        assertNull(new ExceptionSequenceViewProvider().getComponent(new Exception("alone")));
    }

    @Test
    void defaultProviderShowsPlainTextOrHtml() {
        DefaultViewProvider provider = new DefaultViewProvider();
        // By default, HTML text gets a JEditorPane and other text a JTextArea; after
        // setType(HTML), plain text also gets a JEditorPane.
        assertTrue(text(provider.getComponent("plain")) instanceof JTextArea);
        assertEquals("[n/a]", text(provider.getComponent(null)).getText());
        assertTrue(text(provider.getComponent("<html><b>bold</b></html>")) instanceof JEditorPane);
        provider.setType(DefaultViewProvider.HTML);
        assertTrue(text(provider.getComponent("plain")) instanceof JEditorPane);
        assertNotNull(provider.getIcon(null));
    }

    @Test
    void genericHolderKeepsPersistentValuesAndUpdates() {
        GenericHolder holder = new GenericHolder(7, "one");
        final List commands = new ArrayList();
        holder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commands.add(e.getActionCommand());
            }
        });
        final List closed = new ArrayList();
        final List updates = new ArrayList();
        class View implements Closable, Updateable {
            public boolean close() {
                closed.add(this);
                return true;
            }

            public void update(Object target) {
                updates.add(target);
            }
        }
        // setValue stores a value and fires one action event whose command is its key;
        // registerView adds a view without firing an event.
        holder.setValue("a", new View());
        holder.registerView("b", new View());
        holder.getPersistentKeys().add("b");
        assertEquals("[a]", commands.toString());
        // needsRefresh stays true until getValue is called, and getValue returns the holder
        // itself.
        assertTrue(holder.needsRefresh());
        assertSame(holder, holder.getValue());
        assertFalse(holder.needsRefresh());

        GenericHolder renamed = new GenericHolder(7, "two");
        // update passes the new holder to both registered views, takes over its name and fires
        // NAME_CHANGED, after which the two holders compare equal.
        holder.update(renamed);
        assertEquals(2, updates.size());
        assertEquals("two", holder.getName());
        assertEquals(GenericHolder.NAME_CHANGED, commands.get(commands.size() - 1));
        assertEquals(renamed, holder);

        holder.setException(new Exception("failed"));
        Component view = new GenericExceptionViewProvider("Error").getComponent(holder);
        assertTrue(text(view).getText().contains("failed"));
        // close closes both views, drops the non-persistent key "a", keeps the persistent "b" and
        // clears the exception, so the no-argument exception provider then returns null.
        assertTrue(holder.close());
        assertEquals(2, closed.size());
        assertFalse(holder.hasValue("a"));
        assertTrue(holder.hasValue("b"));
        assertFalse(holder.hasException());
        assertNull(new GenericExceptionViewProvider().getComponent(holder));
    }
}
