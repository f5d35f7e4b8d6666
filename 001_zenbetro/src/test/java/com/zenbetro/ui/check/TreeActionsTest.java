/*
 * Checks the tree action classes. CheckTreeFrameAction keeps one frame per source object and shows
 * and refreshes it instead of opening another. CheckTreePopupListener selects the node under a
 * popup press and shows the menu that CheckTreePopupManager builds from the actions that accept
 * that node. CheckActionThread runs jobs one at a time on its own thread while their node shows a
 * wait icon. It must accept new jobs while one runs, and even from the event thread while it waits
 * on that thread, and it keeps running after a job fails.
 */
package com.zenbetro.ui.check;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.ui.IdHolder;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class TreeActionsTest {

    /**
     * A frame that gives its id and records every action command it receives; the frame action
     * sends it "refresh" when it is reused.
     */
    static class Viewer extends JFrame implements IdHolder, ActionListener {
        final Object id;
        final List commands = new ArrayList();

        Viewer(Object id) {
            this.id = id;
        }

        public Object getId() {
            return id;
        }

        public void actionPerformed(ActionEvent e) {
            commands.add(e.getActionCommand());
        }
    }

    /** Opens one viewer per user object and brings an open one to front. */
    static class ShowAction extends CheckTreeFrameAction {
        /**
         * Counts the viewers opened, so reuse shows up as an unchanged count.
         */
        int created;

        ShowAction() {
            // Accepts tree nodes whose user object is an Integer; a bare Integer is not accepted.
            super("Show", null, new Class[] {Integer.class});
        }

        public void actionPerformed(ActionEvent e) {
            // The event source is the key for the viewer.
            Object id = e.getSource();
            // A new viewer is created and registered only when no open frame for id could be shown
            // again.
            if (!showFrameIfExists(id)) {
                created++;
                addFrame(new Viewer(id));
            }
        }
    }

    @Test
    void actionsAcceptTypesAndFrameActionsReuseTheirFrames() {
        ShowAction show = new ShowAction();
        assertTrue(show.accept(new CheckTreeNode(Integer.valueOf(1))));
        assertFalse(show.accept(new CheckTreeNode("text")));
        assertFalse(show.accept(Integer.valueOf(1)));

        // Two calls for "doc" open one viewer; the second only shows it again and sends it
        // "refresh".
        show.actionPerformed(new ActionEvent("doc", 0, null));
        show.actionPerformed(new ActionEvent("doc", 0, null));
        assertEquals(1, show.created);
        Viewer viewer = (Viewer)show.viewersMap.get("doc");
        assertEquals("[refresh]", viewer.commands.toString());
        assertTrue(viewer.isVisible());
        // After the viewer is closed, the next call opens a new one instead of reusing it.
        viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
        show.actionPerformed(new ActionEvent("doc", 0, null));
        assertEquals(2, show.created);

        JFrame plain = new JFrame("plain");
        show.addFrame(plain);
        // removeFrame then returning null confirms that the entry is gone.
        assertFalse(show.showFrameIfExists("plain"), "a frame that cannot refresh is dropped");
        assertNull(show.removeFrame("plain"));
        ((JFrame)show.viewersMap.get("doc")).dispose();
        // Disposes the first viewer as well, so no window stays open after the test.
        viewer.dispose();
    }

    @Test
    void popupListenerSelectsTheClickedNodeAndShowsItsMenu() throws Exception {
        CheckTreeNode root = new CheckTreeNode("root");
        root.add(new CheckTreeNode(Integer.valueOf(1)));
        root.add(new CheckTreeNode("two"));
        final CheckTree tree = new CheckTree(new DefaultTreeModel(root));
        final ShowAction show = new ShowAction();
        // The manager gets only ShowAction, so a node's menu can hold at most that one item.
        final CheckTreePopupManager manager = new CheckTreePopupManager(tree, new Action[] {show});
        final JFrame frame = new JFrame();
        // The tree is shown and pressed on the event thread. The event is a right-button release
        // at row 0 with the popup-trigger flag set.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(tree);
                frame.setSize(200, 150);
                frame.setVisible(true);
                tree.addMouseListener(new CheckTreePopupListener(manager));
                Rectangle r = tree.getRowBounds(0);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 20, r.y + 2, 1, true, MouseEvent.BUTTON3));
            }
        });
        // This empty task waits for anything the popup listener queued, such as showing the menu.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        try {
            // With the root not shown, row 0 is the Integer node, and the popup press selected it.
            assertEquals(0, tree.getSelectionRows()[0]);
            JPopupMenu menu = manager.getPopupMenu((CheckTreeNode)root.getChildAt(0));
            assertTrue(menu.isVisible());
            // One item, because ShowAction accepts the Integer node; the text node below gets an
            // empty menu.
            assertEquals(1, menu.getComponentCount());
            // The tree is also stored in the action under BaseTreeAction.TREE.
            assertSame(tree, show.getValue(com.zenbetro.ui.BaseTreeAction.TREE));
            assertEquals(0, manager.getPopupMenu((CheckTreeNode)root.getChildAt(1)).getComponentCount());
            // The listener needs a CheckTreePopupManager; a DefaultPopupManager is rejected with
            // IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> new CheckTreePopupListener(new com.zenbetro.ui.DefaultPopupManager(new Action[0])));
        } finally {
            frame.dispose();
        }
    }

    @Test
    void workerRunsJobsWithTheWaitIcon() throws Exception {
        // Two separate empty icons, so identity tells the node's own icon from the wait icon.
        Icon icon = new ImageIcon();
        Icon wait = new ImageIcon();
        CheckTreeNode node = new CheckTreeNode("job");
        node.setIcon(icon);
        CheckActionThread worker = new CheckActionThread(null, new DefaultTreeModel(node), wait);
        BlockingQueue failures = new LinkedBlockingQueue();
        // Exceptions thrown by jobs reach this handler, so the test can wait for them in a queue.
        worker.setUncaughtExceptionHandler((t, e) -> failures.add(e));
        worker.start();
        BlockingQueue seen = new LinkedBlockingQueue();
        // While the job runs, node shows the wait icon. The old icon returns afterwards, possibly
        // a little later, hence the polling.
        worker.startRunnable(node, () -> seen.add(node.getIcon()));
        assertSame(wait, seen.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 250 && node.getIcon() != icon; i++) Thread.sleep(20);
        assertSame(icon, node.getIcon());

        // a job handed over while one runs is kept for the worker, and handing it over does not wait
        CountDownLatch release = new CountDownLatch(1);
        // The first job blocks on release, so the second is handed over while the first is still
        // running. "released" before "second" shows that jobs run one at a time, in order.
        worker.startRunnable(node, () -> {
            seen.add("first");
            try {
                seen.add(release.await(5, TimeUnit.SECONDS) ? "released" : "timed out");
            } catch (InterruptedException e) {
            }
        }, false);
        assertEquals("first", seen.poll(5, TimeUnit.SECONDS));
        worker.startRunnable(() -> seen.add("second"));
        release.countDown();
        assertEquals("released", seen.poll(10, TimeUnit.SECONDS));
        assertEquals("second", seen.poll(5, TimeUnit.SECONDS));
        assertSame(wait, node.getIcon());

        // the event thread hands a job over while the worker waits for it to show the wait icon
        node.setIcon(icon);
        // The event thread is held until node shows the wait icon. It then hands over a job while
        // the worker is still waiting on the event thread.
        CountDownLatch edtBusy = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                edtBusy.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            worker.startRunnable(() -> seen.add("from the event thread"));
        });
        // Started from the test thread while the event thread is still held.
        worker.startRunnable(node, () -> seen.add("shown"));
        while (node.getIcon() != wait) Thread.sleep(5);
        // Freeing the event thread lets it hand over its job. If startRunnable waited for the
        // worker there, neither thread could go on.
        edtBusy.countDown();
        // Null after 5 seconds means the two threads are stuck waiting on each other.
        Object first = seen.poll(5, TimeUnit.SECONDS);
        if (first == null)
            worker.interrupt(); // frees the event thread from the deadlock
        assertEquals("shown", first);
        assertEquals("from the event thread", seen.poll(5, TimeUnit.SECONDS));

        // a failing job is reported; the icon comes back and the worker runs the next job
        RuntimeException failure = new IllegalStateException("job failed");
        // The exception goes to the handler, yet the worker keeps running: the icon is restored
        // and the next job still runs.
        worker.startRunnable(node, () -> { throw failure; });
        assertSame(failure, failures.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 250 && node.getIcon() != icon; i++) Thread.sleep(20);
        assertSame(icon, node.getIcon());
        worker.startRunnable(() -> seen.add("after the failure"));
        assertEquals("after the failure", seen.poll(5, TimeUnit.SECONDS));
        worker.interrupt();
    }
}
