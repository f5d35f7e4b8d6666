package com.zenbetro.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * <p>Provides the <code>JPopupMenu</code> wrapping the array of
 * <code>Action</code>s (including <i>separators</i>).
 *</p>
 */
public class DefaultPopupManager implements PopupManager {
    protected Action[] actions;
    protected ObjectFilter[] filters;
    protected JPopupMenu popupMenu;

    /**
     * Creates new instance for the specified array of <code>Action</code>s
     * without explicit filters
     * (if an action is an instance of <code>ObjectFilter</code>, it is used as filter
     * for the specified target object).
     * @see #DefaultPopupManager(Action[], ObjectFilter[])
     * @throws IllegalArgumentException if <tt>actions</tt> array is <code>null</code>.
     */
    public DefaultPopupManager(Action[] actions) {
        // The filters field is still null here, so this behaves as init(actions, null): actions
        // implementing ObjectFilter become their own filters.
        init(actions, filters);
    }

    /**
     * Creates new instance for the specified array of <code>Action</code>s
     * and (optional) array of <code>ObjectFilter</code> to filter target
     * <code>Action</code> using specified target <i>object</i>
     * (see {@link #getPopupMenu(Object)}).
     * @param actions The array of <code>Action</code>s defining popup menu items;
     * <code>null</code> elements define separators.
     * @param filters if not <code>null</code>, defines filters used on elements of <tt>actions</tt>
     * array with appropriate indexes. Must be the same length with <tt>actions</tt>.
     * If <code>null</code>, actions that are instances of <code>ObjectFilter</code> are used as filters.
     * @throws IllegalArgumentException if <tt>actions</tt> array is <code>null</code> or
     * <tt>actions</tt> and <tt>filters</tt> arrays are whith different lengths.
     */
    public DefaultPopupManager(Action[] actions, ObjectFilter[] filters) {
        init(actions, filters);
    }

    private void init(Action[] actions, ObjectFilter[] filters) {
        // The menu is created before validation and reused for every target; callers get the same
        // instance each time.
        this.popupMenu = new JPopupMenu();
        if (actions == null) throw new IllegalArgumentException("Action array is null.");
        if (filters != null && filters.length != actions.length) throw new IllegalArgumentException("Action and filter arrays are whith different lengths.");
        this.actions = actions;
        if (filters == null) {
            // Derived filters align by index with actions; actions that are not ObjectFilters get
            // null, meaning always shown.
            this.filters = new ObjectFilter[actions.length];
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] instanceof ObjectFilter) this.filters[i] = (ObjectFilter)actions[i];
            }
        } else this.filters = filters;
    }

    /**
     * Returns the popup menu for the specified object.
     * The instance scans its <code>actions</code> array always beginning from its first
     * element up to the last. Actions rejected by their filters are skipped;
     * <code>null</code> elements of the <code>actions</code> array show <i>separators</i>
     * if menu already contains some items.
     * @param target The object to build the menu for.
     * @return The <code>JPopupMenu</code> of the menu instance for the
     * specified object.
     */
    public JPopupMenu getPopupMenu(Object target) {
        // The shared menu is rebuilt on every request, so a previously returned menu changes too.
        update(target);
        return popupMenu;
    }

    public void update(Object target) {
        popupMenu.removeAll();
        boolean addSeparator = false;
        for (int i = 0; i < actions.length; i++) {
            // pass the target object to the action.
            if (actions[i] instanceof BaseAction) actions[i].putValue("com.zenbetro.ui.BaseAction.target", target);
            if (actions[i] != null) {
                if (filters[i] != null) {
                    if (filters[i].accept(target)) {
                        // Separators are deferred so none appears at the end or twice in a row
                        // when the following actions are filtered out.
                        if (addSeparator) {
                            addSeparator = false;
                            popupMenu.addSeparator(); // pending separator goes before the next shown item.
                        }
                        JMenuItem mi = popupMenu.add(actions[i]);
                        mi.setEnabled(true);
                        mi.setToolTipText(null);
                    }
                } else {
                    if (addSeparator) {
                        addSeparator = false;
                        popupMenu.addSeparator();
                    }
                    JMenuItem mi = popupMenu.add(actions[i]);
                    mi.setEnabled(true);
                }
            } else {
                // A null entry before any shown item is ignored, so the menu never starts with a
                // separator.
                if (popupMenu.getComponentCount() > 0) addSeparator = true; // no separator before the first item.
            }
        }
    }
}
