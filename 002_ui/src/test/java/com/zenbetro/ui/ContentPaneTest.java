/*
 * Exercises ContentPane's tab handling through its public methods and its popup manager. It covers
 * opening nodes as tabs, reusing a tab when the same node is reopened, and closing one or all tabs
 * from the popup menu. It also checks that per-tab data (opened report, gantt item, project id)
 * shifts down when a tab is removed, and the preconditions for opening. A last test checks that
 * ContentPaneSelectionManager passes the selected tab's component to an Updateable.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class ContentPaneTest {

    private static ContentPane pane() {
        ContentPane pane = new ContentPane();
        // Opening needs a view manager; openingNeedsAViewManagerAndATarget shows openNode throws
        // IllegalStateException without one.
        pane.setViewManager(new DefaultViewManager(new ViewProvider[] {new DefaultViewProvider()}));
        return pane;
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        for (int i = 0; i < menu.getComponentCount(); i++) {
            Component c = menu.getComponent(i);
            // Matches by item text and returns null when no item matches, so tests can assert that
            // an item is absent.
            if (c instanceof JMenuItem && text.equals(((JMenuItem)c).getText())) return (JMenuItem)c;
        }
        return null;
    }

    @Test
    void opensReusesAndClosesTabsThroughThePopup() {
        ContentPane pane = pane();
        JTabbedPane tabs = pane.getTabbedPane();
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("alpha");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("beta");
        // The two-argument form titles the tab with the node's text "alpha", while the
        // four-argument form sets title "B" and report "report-b".
        assertTrue(pane.openNode(a, 0));
        assertTrue(pane.openNode(b, "B", "report-b", 0));
        assertEquals(2, tabs.getTabCount());
        assertEquals("alpha", tabs.getTitleAt(0));
        assertEquals("B", tabs.getTitleAt(1));

        // Reopening node a adds no tab. It selects tab 0 and replaces its opened-tab value with
        // "report-a".
        pane.openNode(a, "alpha", "report-a", 0);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedIndex());
        assertEquals("report-a", pane.getOpenedTab(Integer.valueOf(0)));

        JPopupMenu menu = pane.popupManager.getPopupMenu(tabs);
        assertNotNull(item(menu, ContentPane.CLOSE));
        // Close removes tab 0, the selected one here, so "B" and its report move to index 0.
        item(menu, ContentPane.CLOSE).doClick();
        assertEquals(1, tabs.getTabCount());
        assertEquals("B", tabs.getTitleAt(0));
        assertEquals("report-b", pane.getOpenedTab(Integer.valueOf(0)));

        menu = pane.popupManager.getPopupMenu(tabs);
        // With one tab the close-all item is absent, and it appears once a second tab is opened.
        assertNull(item(menu, ContentPane.CLOSE_ALL), "Close all needs two tabs");
        pane.openNode(a, 0);
        menu = pane.popupManager.getPopupMenu(tabs);
        item(menu, ContentPane.CLOSE_ALL).doClick();
        assertEquals(0, tabs.getTabCount());
        // A target that is not the tabbed pane gets an empty menu.
        assertEquals(0, pane.popupManager.getPopupMenu("not a tabbed pane").getComponentCount());
    }

    @Test
    void closeTabShiftsThePerTabData() {
        ContentPane pane = pane();
        for (int i = 0; i < 3; i++) {
            // Tab i gets title "t"+i and report "r"+i, and a gantt item "g"+i under the same
            // index.
            pane.openNode(new DefaultMutableTreeNode("n" + i), "t" + i, "r" + i, 0);
            pane.setGanttItem(Integer.valueOf(i), "g" + i);
        }
        // The project id is captured before the close to check that it moves by identity, not just
        // by value.
        Object project2 = pane.getProjectId(2);
        // Closing index 0 moves the data at indices 1 and 2 down to 0 and 1 and leaves index 2
        // empty.
        pane.closeTab("t0", 0);
        assertEquals("r1", pane.getOpenedTab(Integer.valueOf(0)));
        assertEquals("r2", pane.getOpenedTab(Integer.valueOf(1)));
        assertEquals("g2", pane.getGanttItem(Integer.valueOf(1)));
        assertSame(project2, pane.getProjectId(1));
        assertNull(pane.getOpenedTab(Integer.valueOf(2)));

        Object[] report = {"x"};
        pane.setCustomReports("k", report);
        assertEquals("k", pane.findReportKey(report));
        // A new array with equal content finds no key, so the lookup does not match by content.
        assertNull(pane.findReportKey(new Object[] {"x"}));

        // Closing all tabs returns true here and also clears the per-tab data.
        assertTrue(pane.closeAllTabs());
        assertEquals(0, pane.getTabbedPane().getTabCount());
        assertNull(pane.getOpenedTab(Integer.valueOf(0)));
    }

    @Test
    void openingNeedsAViewManagerAndATarget() {
        // No view manager is set, so opening fails with IllegalStateException before any tab is
        // made.
        ContentPane pane = new ContentPane("Schließen", null);
        assertThrows(IllegalStateException.class, () -> pane.openNode(new DefaultMutableTreeNode("x"), 0));
        pane.setViewManager(new DefaultViewManager(null));
        // A node with no user object, a null node and a component opened with "" all return false
        // and open nothing.
        assertFalse(pane.openNode(new DefaultMutableTreeNode(), 0));
        assertFalse(pane.openTab((DefaultMutableTreeNode)null, "title", null, 0));
        assertFalse(pane.openTab(new javax.swing.JLabel(), "t", null, ""));
    }

    @Test
    void selectionManagerUpdatesTheBeanWithTheSelectedView() {
        ContentPane pane = pane();
        final List seen = new ArrayList();
        // The listener reacts to tab selection changes, and its constructor rejects a null
        // Updateable with IllegalArgumentException.
        pane.getTabbedPane().addChangeListener(new ContentPaneSelectionManager(new Updateable() {
            public void update(Object target) {
                seen.add(target);
            }
        }));
        pane.openNode(new DefaultMutableTreeNode("a"), 0);
        pane.openNode(new DefaultMutableTreeNode("b"), 0);
        pane.getTabbedPane().setSelectedIndex(0);
        // After selecting tab 0, the last update carries that tab's component.
        assertSame(pane.getTabbedPane().getComponentAt(0), seen.get(seen.size() - 1));
        assertThrows(IllegalArgumentException.class, () -> new ContentPaneSelectionManager(null));
    }
}
