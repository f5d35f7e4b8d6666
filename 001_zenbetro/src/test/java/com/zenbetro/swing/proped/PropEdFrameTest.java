/*
 * Runs the property editor end to end. It starts PropEd, finds the shown PropEdFrame, and clicks
 * its menus and file chooser. It then checks the sorted rows, the saved file, the error dialog for
 * a missing file and the about box. Quitting is tested in a child JVM whose exit code is compared,
 * since a quit that works ends that process. Dialogs appear after events are processed, so helpers
 * poll for the windows.
 */
package com.zenbetro.swing.proped;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropEdFrameTest {

    /**
     * Returns the first showing PropEdFrame in this JVM, or null. Frames disposed by earlier tests
     * no longer show, so they are skipped.
     */
    static PropEdFrame shownFrame() {
        for (Frame f : Frame.getFrames())
            if (f instanceof PropEdFrame && f.isShowing())
                return (PropEdFrame) f;
        return null;
    }

    static PropEdFrame_AboutBox about() {
        for (Window w : Window.getWindows())
            if (w instanceof PropEdFrame_AboutBox && w.isShowing())
                return (PropEdFrame_AboutBox) w;
        return null;
    }

    /**
     * The error dialog is found only by its exact title "File not found".
     */
    static Window error() {
        for (Window w : Window.getWindows())
            if (w instanceof javax.swing.JDialog && w.isShowing() && ((javax.swing.JDialog) w).getTitle().equals("File not found"))
                return w;
        return null;
    }

    /**
     * Polls up to 500 times every 20 ms, about 10 seconds in all, then asserts the condition, so a
     * timeout fails instead of hanging.
     */
    static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(c.getAsBoolean());
    }

    /** Clicks a menu item whose action shows the file chooser, then chooses file in it. */
    static void choose(PropEdFrame frame, JMenuItem item, File file) throws Exception {
        // invokeLater is used because the click opens a modal chooser, and the action does not
        // return until the chooser closes. Waiting for it here would block before the file could
        // be chosen.
        SwingUtilities.invokeLater(item::doClick);
        waitFor(frame.fileChooser::isShowing);
        // Approving on the event thread closes the chooser, and the menu action then goes on with
        // the chosen file.
        SwingUtilities.invokeAndWait(() -> {
            frame.fileChooser.setSelectedFile(file);
            frame.fileChooser.approveSelection();
        });
        // This empty task waits until events queued ahead of it, including the rest of the menu
        // action, have run.
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Reads column c of the table model row by row into an array for assertArrayEquals.
     */
    static Object[] column(PropEdFrame frame, int c) {
        Object[] r = new Object[frame.propertiesModel.getRowCount()];
        for (int i = 0; i < r.length; i++)
            r[i] = frame.propertiesModel.getValueAt(i, c);
        return r;
    }

    @Test
    void editorOpensEditsSavesAndReopensAFile(@TempDir Path dir) throws Exception {
        File in = dir.resolve("in.properties").toFile();
        File out = dir.resolve("out.properties").toFile();
        try (FileWriter w = new FileWriter(in)) {
            // The keys are written out of order; the editor is expected to list them sorted.
            w.write("zeta=last\nalpha=first\nmid.key=middle value\n");
        }
        PropEd.main(new String[0]);
        PropEdFrame frame = shownFrame();
        // Menu items are taken by position: File has Open at 0 and Save at 1, and main below uses
        // item 3 to quit. Edit has Add at 0 and Remove at 1.
        JMenuItem open = frame.jMenuFile.getItem(0), save = frame.jMenuFile.getItem(1);
        JMenuItem add = frame.jMenuEdit.getItem(0), remove = frame.jMenuEdit.getItem(1);
        try {
            choose(frame, open, in);
            assertArrayEquals(new Object[] {"alpha", "mid.key", "zeta"}, column(frame, 0));
            // Remove is enabled only while rows are selected. Removing rows 0 and 2 (alpha and
            // zeta) leaves mid.key and the added row, whose value is "Property Value 4".
            SwingUtilities.invokeAndWait(() -> {
                add.doClick();
                assertFalse(remove.isEnabled());
                frame.propertiesTable.addRowSelectionInterval(0, 0);
                frame.propertiesTable.addRowSelectionInterval(2, 2);
                assertTrue(remove.isEnabled());
                remove.doClick();
                assertFalse(remove.isEnabled());
            });
            assertArrayEquals(new Object[] {"middle value", "Property Value 4"}, column(frame, 1));
            choose(frame, save, out);
            Properties p = new Properties();
            try (FileInputStream s = new FileInputStream(out)) {
                p.load(s);
            }
            // Only the two remaining rows are saved; the added row is stored under the key
            // Property4.
            assertEquals(2, p.size());
            assertEquals("Property Value 4", p.get("Property4"));
            // A row added just before reopening must disappear, because opening replaces every row
            // with the file's contents.
            SwingUtilities.invokeAndWait(add::doClick);
            choose(frame, open, out);
            assertArrayEquals(new Object[] {"Property4", "mid.key"}, column(frame, 0));
            // a file that cannot be opened is reported and the rows stay
            choose(frame, open, dir.resolve("missing.properties").toFile());
            // The error dialog is shown by the menu action after the chooser closes, so it is
            // polled for.
            waitFor(() -> error() != null);
            SwingUtilities.invokeAndWait(() -> error().dispose());
            // Lets events queued by closing the dialog run before the rows are checked.
            SwingUtilities.invokeAndWait(() -> {});
            assertArrayEquals(new Object[] {"Property4", "mid.key"}, column(frame, 0));

            // Help item 0 opens the about box, hence invokeLater. Its OK button must close it so
            // that about() then finds nothing.
            SwingUtilities.invokeLater(frame.jMenuHelp.getItem(0)::doClick);
            waitFor(() -> about() != null);
            SwingUtilities.invokeAndWait(() -> about().buttonOK.doClick());
            assertNull(about());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void chooserFilterAcceptsFoldersAndPropertiesFiles(@TempDir Path dir) {
        assertTrue(PropEdFrame.FILTER_PROPERTIES_FILES.accept(dir.toFile()));
        assertTrue(PropEdFrame.FILTER_PROPERTIES_FILES.accept(new File("A.PROPERTIES")));
        assertFalse(PropEdFrame.FILTER_PROPERTIES_FILES.accept(new File("a.txt")));
    }

    /** Run in a child JVM: starts the editor and quits it from the menu ("menu") or the close button. */
    public static void main(String[] args) throws Exception {
        // Runs in the child JVM started by the quit test below.
        PropEd.main(new String[0]);
        PropEdFrame frame = shownFrame();
        SwingUtilities.invokeAndWait(() -> {
            if (args.length > 0)
                frame.jMenuFile.getItem(3).doClick();
            else
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        });
        // Reached only if neither quit path ended the JVM; the parent then sees exit code 3
        // instead of 0.
        System.exit(3);
    }

    @Test
    void quitFromTheMenuAndTheCloseButtonEndsTheProgram() throws Exception {
        // "menu" is passed as an argument so the child quits from the menu. With no argument, the
        // child sends WINDOW_CLOSING instead.
        for (String how : new String[] {"menu", null}) {
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), PropEdFrameTest.class.getName());
            if (how != null)
                pb.command().add(how);
            // inheritIO shows the child's output. The 60-second limit fails the test if the child
            // never exits.
            Process p = pb.inheritIO().start();
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue(), "quit by " + how);
        }
    }
}
