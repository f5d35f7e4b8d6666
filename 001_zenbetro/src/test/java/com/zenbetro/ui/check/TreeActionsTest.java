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

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class TreeActionsTest {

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
        int created;

        ShowAction() {
            super("Show", null, new Class[] {Integer.class});
        }

        public void actionPerformed(ActionEvent e) {
            Object id = e.getSource();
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

        show.actionPerformed(new ActionEvent("doc", 0, null));
        show.actionPerformed(new ActionEvent("doc", 0, null));
        assertEquals(1, show.created);
        Viewer viewer = (Viewer)show.viewersMap.get("doc");
        assertEquals("[refresh]", viewer.commands.toString());
        assertTrue(viewer.isVisible());
        viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
        show.actionPerformed(new ActionEvent("doc", 0, null));
        assertEquals(2, show.created);

        JFrame plain = new JFrame("plain");
        show.addFrame(plain);
        assertFalse(show.showFrameIfExists("plain"), "a frame that cannot refresh is dropped");
        assertNull(show.removeFrame("plain"));
        ((JFrame)show.viewersMap.get("doc")).dispose();
        viewer.dispose();
    }

    @Test
    void popupListenerSelectsTheClickedNodeAndShowsItsMenu() throws Exception {
        CheckTreeNode root = new CheckTreeNode("root");
        root.add(new CheckTreeNode(Integer.valueOf(1)));
        root.add(new CheckTreeNode("two"));
        final CheckTree tree = new CheckTree(new DefaultTreeModel(root));
        final ShowAction show = new ShowAction();
        final CheckTreePopupManager manager = new CheckTreePopupManager(tree, new Action[] {show});
        final JFrame frame = new JFrame();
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
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        try {
            assertEquals(0, tree.getSelectionRows()[0]);
            JPopupMenu menu = manager.getPopupMenu((CheckTreeNode)root.getChildAt(0));
            assertTrue(menu.isVisible());
            assertEquals(1, menu.getComponentCount());
            assertSame(tree, show.getValue(com.zenbetro.ui.BaseTreeAction.TREE));
            assertEquals(0, manager.getPopupMenu((CheckTreeNode)root.getChildAt(1)).getComponentCount());
            assertThrows(IllegalArgumentException.class, () -> new CheckTreePopupListener(new com.zenbetro.ui.DefaultPopupManager(new Action[0])));
        } finally {
            frame.dispose();
        }
    }

    @Test
    void workerRunsJobsWithTheWaitIcon() throws Exception {
        Icon icon = new ImageIcon();
        Icon wait = new ImageIcon();
        final CheckTreeNode node = new CheckTreeNode("job");
        node.setIcon(icon);
        CheckActionThread worker = new CheckActionThread(null, new DefaultTreeModel(node), wait);
        worker.start();
        while (!worker.isStarted()) Thread.sleep(5);
        final List seen = new ArrayList();
        Runnable job = new Runnable() {
            public void run() {
                synchronized (seen) {
                    seen.add(node.getIcon());
                    seen.notify();
                }
            }
        };
        synchronized (seen) {
            worker.startRunnable(node, job);
            seen.wait(5000);
        }
        assertSame(wait, seen.get(0));
        synchronized (worker) {
            assertSame(icon, node.getIcon());
        }
        // A job handed over before the worker waits again would be lost.
        while (worker.getState() != Thread.State.WAITING) Thread.sleep(5);
        synchronized (seen) {
            worker.startRunnable(node, job, false);
            seen.wait(5000);
        }
        synchronized (worker) {
            assertSame(wait, node.getIcon());
        }
        worker.interrupt();
    }
}
