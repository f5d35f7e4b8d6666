/*
 * An identified, named container of values that tells action listeners about changes and tracks
 * whether it needs a refresh. Firing any action sets the refresh flag, and getValue() with no
 * arguments clears it and returns the holder itself. setValue, removeValue, setException and
 * setMessage fire an action, while registerView and deregisterView change the map silently. update
 * passes a target to every Updateable value and takes over a holder target's name.
 */
package com.zenbetro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds a map of values (<i><b>views</b></i>) keyed by arbitrary objects.
 * The map is maintained with <code>setValue</code>/<code>registerView</code>
 * (add and replace items), <code>removeValue</code>/<code>deregisterView</code>
 * (remove items) and <code>getValue</code>/<code>getView</code>/<code>hasValue</code>
 * (query items).
 *
 * <p>{@link #close()} removes all values except those whose keys are in
 * {@link #getPersistentKeys()}.</p>
 */
public class GenericHolder implements ActionBroadcaster, Refreshable, Closable, Updateable {
	/** Action command fired when the holder's name changes during {@link #update(Object)}. */
	public static final String NAME_CHANGED = "com.zenbetro.ui.GenericHolder.nameChanged";
	private int id;
	protected String name;
	private Exception exception;
	private String message;
	protected HashMap values = new HashMap();
	private HashSet persistentValueKeys = new HashSet();
	private boolean needsRefresh = true;
	private transient Vector actionListeners;

	public GenericHolder() {
	}

	public GenericHolder(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public synchronized Set getPersistentKeys() {
		// The live set is returned, so callers mark keys as persistent by adding to it.
		return persistentValueKeys;
	}

	public void setException(Exception e) {
		exception = e;
		// A null exception fires the command "null".
		fireActionPerformed(e != null ? e.toString() : ("" + e));
	}

	public Exception getException() {
		return exception;
	}

	public boolean hasException() {
		if(exception != null) {
			return true;
		} else {
			return false;
		}
	}

	public void setMessage(String text) {
		message = text;
		fireActionPerformed(text);
	}

	public String getMessage() {
		return message;
	}

	public boolean hasMessage() {
		if(message != null) {
			return true;
		} else {
			return false;
		}
	}

	public synchronized void registerView(Object key, Object value) {
		values.put(key, value);
	}

	public synchronized void setValue(Object key, Object value) {
		values.put(key, value);
		// Listeners run while the holder's lock is held, since this method is synchronized.
		fireActionPerformed(key != null ? key.toString() : ("" + key));
	}

	public synchronized Object getValue(Object key) {
		return values.get(key);
	}

	public synchronized Object getView(Object key) {
		return values.get(key);
	}

	public synchronized Object removeValue(Object key) {
		Object value = values.remove(key);
		fireActionPerformed(key != null ? key.toString() : ("" + key));
		return value;
	}

	public synchronized Object deregisterView(Object key) {
		return values.remove(key);
	}

	public synchronized boolean hasValue(Object key) {
		// A key mapped to null counts as absent.
		if(values.get(key) != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean equals(Object other) {
		if(this == other) {
			return true;
		}
		if((other instanceof GenericHolder) == false) {
			return false;
		}
		GenericHolder that = (GenericHolder)other;
		// Equality rests on the id alone, so holders with different names or values can be equal.
		if(this.id == that.id) {
			return true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		// This agrees with equals, since equal ids give equal hashes; e.g. ids 5 and 105 both hash
		// to 5.
		return this.id % 100;
	}

	public String toString() {
		return name;
	}

    public synchronized void addActionListener(ActionListener l) {
		// Copy on write: firing iterates the old vector without locking, and a listener already
		// present is not added twice.
		Vector v = actionListeners == null ? new Vector(2) : (Vector)actionListeners.clone();
		if(!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

    public synchronized void removeActionListener(ActionListener l) {
        if(actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector)actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
        }
    }

	protected void fireActionPerformed(String actionName) {
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName));
	}

	protected void fireActionPerformed(ActionEvent e) {
		needsRefresh = true;
		if(actionListeners != null) {
			Vector listeners = actionListeners;
			int count = listeners.size();
			for(int i = 0; i < count; i++) {
				((ActionListener)listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	public Object getValue() {
		// Reading the holder as a value marks it refreshed.
		needsRefresh = false;
		return this;
	}

	// Refreshable method
	public boolean needsRefresh() {
		return needsRefresh;
	}

	// Closable method
	public synchronized boolean close() {
		Map.Entry entry;
		for(Iterator iter = values.entrySet().iterator(); iter.hasNext(); ) {
			entry = (Map.Entry)iter.next();
			Object value = entry.getValue();
			if(value instanceof Closable) {
				((Closable)value).close();
			}
			if(!persistentValueKeys.contains(entry.getKey())) {
				iter.remove();
			}
		}
		// The exception and message are cleared without firing an action, and the refresh flag is
		// reset.
		exception = null;
		message = null;
		needsRefresh = false;
		return true;
	}

	// Updateable method
	public void update(Object target) {
		HashMap copy = null;
		// The holder's lock, which setValue and removeValue take too; the copy lets updates run
		// without holding it.
		synchronized(this) {
			copy = (HashMap)values.clone();
		}
		Object value;
		for(Iterator iter = copy.values().iterator(); iter.hasNext(); ) {
			value = iter.next();
			if(value instanceof Updateable) {
				((Updateable)value).update(target);
			}
		}
		if(target instanceof GenericHolder) {
			GenericHolder holder = (GenericHolder)target;
			// Only a name change fires NAME_CHANGED.
			if(this.name == null ? holder.getName() != null : !this.name.equals(holder.getName())) {
				this.name = holder.getName();
				fireActionPerformed(NAME_CHANGED);
			}
		}
	}
}
