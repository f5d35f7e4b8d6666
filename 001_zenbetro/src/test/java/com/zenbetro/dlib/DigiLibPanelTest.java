/*
 * Drives the digital-library panel through real Swing clicks and modal dialogs against a
 * LibraryServer reached over an RMI registry, and checks both the rows the tree shows and what the
 * library itself holds. The static helpers split the work between the test thread and the event
 * dispatch thread. edt runs a callable there and waits for its result. click only queues a press,
 * so a modal dialog it opens does not block the test, and answer polls for that dialog and acts on
 * it. find, button, showing and rows read the component tree and the JTree rows.
 */
package com.zenbetro.dlib;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.digitallib.standin.LibraryServer;
import com.zenbetro.teamatwork.ext.digitallib.TAW_DigitalLibrary;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.security.auth.login.Configuration;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigiLibPanelTest {

    /**
     * Runs the callable on the event dispatch thread and blocks until it finishes; the FutureTask
     * carries the result, or the callable's exception wrapped in an ExecutionException, back
     * through get. It must not be called from the EDT itself, where invokeAndWait throws.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }

    /**
     * Queues the click instead of waiting for it, because doClick on a button that opens a modal
     * dialog does not return until that dialog closes; the test thread then answers the dialog
     * through answer.
     */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Polls the condition on the EDT up to 200 times, 50 ms apart, so about 10 seconds, then
     * asserts it once more so that a timeout fails the test.
     */
    static void until(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 200 && !edt(c); i++)
            Thread.sleep(50);
        assertTrue(edt(c));
    }

    /**
     * Depth-first search that returns the first matching component, the root included, or null
     * when none matches; a matching child is searched twice, once to test it and once to return
     * it.
     */
    static Component find(Component c, Predicate<Component> p) {
        if (p.test(c))
            return c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                if (find(k, p) != null)
                    return find(k, p);
        return null;
    }

    /**
     * Matches the exact label text; when nothing matches, the cast of null succeeds, so a missing
     * button only fails where it is used.
     */
    static JButton button(Component c, String text) {
        return (JButton) find(c, k -> k instanceof JButton && text.equals(((JButton) k).getText()));
    }

    /** A component of the type in a showing window (a modal dialog), or null. */
    static <T extends Component> T showing(Class<T> type) throws Exception {
        // Window.getWindows also lists hidden and disposed windows, so only showing ones count,
        // and the first match in list order wins.
        return edt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, type::isInstance) != null)
                    return type.cast(find(w, type::isInstance));
            return null;
        });
    }

    /** Waits for a showing window holding a component of the type (a modal dialog) and answers it on the EDT. */
    static <T extends Component> void answer(Class<T> type, Consumer<T> answer) throws Exception {
        // Polls for about 10 seconds; the answer runs on the EDT through invokeAndWait, which can
        // return while the dialog is up because the modal loop keeps dispatching events.
        for (int i = 0; i < 200; i++) {
            T found = showing(type);
            if (found != null) {
                SwingUtilities.invokeAndWait(() -> answer.accept(found));
                return;
            }
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " shown");
    }

    /**
     * Clicks OK and returns the message as text, so a caller can close an error dialog and check
     * what it said; it is called on the EDT, through answer or edt.
     */
    static String pressOk(JOptionPane p) {
        button(p, "OK").doClick();
        return String.valueOf(p.getMessage());
    }

    /**
     * Joins the text of every visible row, each followed by a bar, so a root with one shown child
     * gives "Library|docs|"; children of collapsed rows are left out, which is why the text
     * changes after expandRow.
     */
    static String rows(JTree t) {
        String s = "";
        for (int i = 0; i < t.getRowCount(); i++)
            s += t.convertValueToText(t.getPathForRow(i).getLastPathComponent(), false, false, false, i, false) + "|";
        return s;
    }

    /** Deletes the element on the row, saying Yes; the error shown, or null when there was none. */
    static String delete(DigiLibPanel panel, int row) throws Exception {
        // The selection is set on the EDT before the click is queued, so Delete acts on this row.
        edt(() -> { panel.DLTree.setSelectionRow(row); return null; });
        click(button(panel, "Delete"));
        answer(JOptionPane.class, p -> button(p, "Yes").doClick());
        // A JOptionPane still showing right after Yes is taken as the error; it is closed with OK
        // and its message returned.
        JOptionPane error = showing(JOptionPane.class);
        return error == null ? null : edt(() -> pressOk(error));
    }

    /** Browse, create, upload, download, save, move and delete through the panel against the stand-in. */
    @Test
    void panelOverTheStandIn(@TempDir File dir) throws Exception {
        // Binds port 0 to get a free port, then closes the socket so the server can take that
        // port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The lookup below finds its DigitalLibrary binding in a registry on this same port; the
        // server is stopped in finally.
        LibraryServer server = new LibraryServer(port, "");
        // Records every window that opens, so the status dialog can still be found after it has
        // closed; the events arrive on the EDT while the test thread reads the list.
        Vector<Window> opened = new Vector<>();
        AWTEventListener windows = e -> { if (e.getID() == WindowEvent.WINDOW_OPENED) opened.add(((WindowEvent) e).getWindow()); };
        Toolkit.getDefaultToolkit().addAWTEventListener(windows, AWTEvent.WINDOW_EVENT_MASK);
        JFrame frame = edt(JFrame::new);
        try {
            TAW_DigitalLibrary lib = (TAW_DigitalLibrary) LocateRegistry.getRegistry("localhost", port).lookup("DigitalLibrary");
            // docs is added under category 0 and shows as the only row below Library; old goes
            // under docs and stays hidden until docs is expanded.
            long docs = lib.addCategoryElement(0, new LibraryElement("docs", true));
            long old = lib.addCategoryElement(docs, new LibraryElement("old", true));
            // Built on the EDT as an empty anonymous subclass, like the other Swing objects in
            // this test.
            DigiLibPanel_TAW panel = edt(() -> new DigiLibPanel_TAW(lib) {});
            DLibTree tree = panel.DLTree;
            edt(() -> { frame.add(panel); frame.pack(); frame.setVisible(true); return null; });
            assertEquals("Library|docs|", edt(() -> rows(tree)));
            // Before any element is selected, the author field is disabled.
            assertFalse(panel.CommonPanel.TextFieldAuthor.isEnabled());

            // Expanding row 1 shows old, and docs stays selected, so the new category is created
            // under it.
            edt(() -> { tree.expandRow(1); tree.setSelectionRow(1); return null; });
            assertEquals("Library|docs|old|", edt(() -> rows(tree)));

            click(button(panel, "New category"));
            // The name dialog holds a single text field; the new category becomes the second child
            // of docs, after old.
            answer(JOptionPane.class, p -> { ((JTextField) find(p, JTextField.class::isInstance)).setText("new"); pressOk(p); });
            until(() -> rows(tree).equals("Library|docs|old|new|"));
            // Index 1 is the new category, whose id is read from the library and not from the
            // tree.
            long created = lib.getCategoryElements(docs)[1].getElementLibraryId();

            // 20000 bytes from a seeded Random, so the download can be compared byte for byte.
            byte[] bytes = new byte[20000];
            new Random(7).nextBytes(bytes);
            File up = new File(dir, "a.bin");
            Files.write(up.toPath(), bytes);
            // Row 3 is the new category, which is the upload target.
            edt(() -> { tree.setSelectionRow(3); return null; });
            click(button(panel, "Upload"));
            answer(JFileChooser.class, c -> { c.setSelectedFile(up); c.approveSelection(); });
            until(() -> rows(tree).equals("Library|docs|old|new|a.bin|"));
            // the bytes go through the DialogThread status dialog, which closes when they are sent
            until(() -> opened.stream().anyMatch(w -> !w.isShowing() && find(w, k -> k instanceof JLabel
                && "20000 bytes".equals(((JLabel) k).getText())) != null));

            // Row 4 is the uploaded a.bin.
            edt(() -> { tree.setSelectionRow(4); return null; });
            File down = new File(dir, "back.bin");
            click(button(panel, "Download"));
            answer(JFileChooser.class, c -> { c.setSelectedFile(down); c.approveSelection(); });
            // The download finishes after the chooser closes, so the test waits for the full
            // length before comparing the content.
            until(() -> down.length() == bytes.length);
            assertArrayEquals(bytes, Files.readAllBytes(down.toPath()));

            assertTrue(panel.CommonPanel.TextFieldName.isEditable());
            // Calling doClick on the EDT waits for the save, so the library can be checked at
            // once; the file is the first child of the new category.
            edt(() -> { panel.CommonPanel.TextFieldName.setText("b.bin"); panel.CommonPanel.ButtonSave.doClick(); return null; });
            assertEquals("b.bin", lib.getCategoryElements(created)[0].getElementName());
            // a refused change is reported and leaves the element as it was
            edt(() -> { panel.CommonPanel.TextFieldName.setText(" "); return null; });
            // A blank name opens a modal error, so this Save is only queued.
            click(panel.CommonPanel.ButtonSave);
            String[] message = new String[1];
            answer(JOptionPane.class, p -> message[0] = pressOk(p));
            assertEquals("An element needs a name", message[0]);
            // The tree still shows b.bin, so the blank name reached neither the tree nor the
            // element.
            assertEquals("Library|docs|old|new|b.bin|", edt(() -> rows(tree)));

            click(button(panel, "Move"));
            // The move dialog lists categories as slash paths from Library; moving b.bin under old
            // puts it in the tree before new.
            answer(JOptionPane.class, p -> { ((JComboBox) find(p, JComboBox.class::isInstance)).setSelectedItem("Library/docs/old"); pressOk(p); });
            until(() -> rows(tree).equals("Library|docs|old|b.bin|new|"));
            assertEquals("b.bin", lib.getCategoryElements(old)[0].getElementName());
            // The library agrees: old holds b.bin and the new category is now empty.
            assertEquals(0, lib.getCategoryElements(created).length);

            // a category that still holds an element is refused with a message and stays
            assertEquals("Only a file or an empty category can be removed", delete(panel, 2));
            assertEquals("Library|docs|old|b.bin|new|", edt(() -> rows(tree)));
            // Row 3 is b.bin, a file, so it is removed without an error; old is then empty and can
            // go from row 2.
            assertNull(delete(panel, 3));
            until(() -> rows(tree).equals("Library|docs|old|new|"));
            assertNull(delete(panel, 2));
            until(() -> rows(tree).equals("Library|docs|new|"));
            // Only new is left under docs.
            assertEquals("new", lib.getCategoryElements(docs)[0].getElementName());

            // an upload of a file that is not there creates nothing
            edt(() -> { tree.setSelectionRow(1); return null; });
            click(button(panel, "Upload"));
            answer(JFileChooser.class, c -> { c.setSelectedFile(new File(dir, "none.bin")); c.approveSelection(); });
            answer(JOptionPane.class, p -> message[0] = pressOk(p));
            // The error names the missing file, docs keeps its single child, and the tree is
            // unchanged.
            assertTrue(message[0].contains("none.bin"));
            assertEquals(1, lib.getCategoryElements(docs).length);
            assertEquals("Library|docs|new|", edt(() -> rows(tree)));
        } finally {
            // Cleanup undoes setup even after a failure; the frame is disposed on the EDT.
            Toolkit.getDefaultToolkit().removeAWTEventListener(windows);
            edt(() -> { frame.dispose(); return null; });
            server.stop();
            // Clears any login Configuration left installed for the process.
            Configuration.setConfiguration(null);
        }
    }

    /** A modal status dialog is up while its thread works, and closing it ends show(). */
    @Test
    void modalStatusDialogShowsWhileTheWorkRuns() throws Exception {
        boolean[] shown = new boolean[1];
        // A modal DialogThread whose run records whether the dialog is up and then disposes it;
        // start is called on a separate thread, because a modal show blocks its caller.
        DialogThread thread = new DialogThread((java.awt.Frame) null, "Work", true) {
            public void run() {
                shown[0] = StatusDialog.isShowing();
                StatusDialog.dispose();
            }
        };
        Thread caller = new Thread(thread::start);
        caller.start();
        // Waits at most 10 seconds, so if start never returns, caller is still alive and the first
        // assertion fails.
        caller.join(10000);
        try {
            assertFalse(caller.isAlive());
            assertTrue(shown[0]);
        } finally {
            // Disposing again on the EDT closes the dialog if run never did.
            edt(() -> { thread.StatusDialog.dispose(); return null; });
        }
    }

    /** ClosableTabbedPane puts a close icon on every tab. */
    @Test
    void tabsCarryCloseIcons() throws Exception {
        // Both addTab overloads are checked, with and without a tooltip.
        ClosableTabbedPane tabs = edt(() -> {
            ClosableTabbedPane t = new ClosableTabbedPane();
            t.addTab("a", new JLabel());
            t.addTab("b", null, new JLabel(), "tip");
            return t;
        });
        assertTrue(tabs.getIconAt(0) instanceof CloseIcon);
        assertTrue(tabs.getIconAt(1) instanceof CloseIcon);
    }
}
