package com.zenbetro.security.tools;

import com.zenbetro.security.Named;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Extends the capabilities of the HashMap allowing case-insensitive
 * names as keys in the map.
 *
 */
public class NamedMap extends HashMap {

	/**
	 * When false, String keys are lowercased in put, get, containsKey and remove, so "Admin" and
	 * "ADMIN" reach the same entry. Keys of other types are used as given.
	 */
	private boolean caseSensitiveKeys = false;
	
	public NamedMap() {
		super();
	}

	/**
	 *
	 * Parameters:
	 * initialCapacity - initial capacity.
	 */
	public NamedMap(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 *
	 * Parameters:
	 * initialCapacity - initial capacity.
	 * loadFactor - loading factor.
	 */
	public NamedMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	/**
	 *
	 * Parameters:
	 * m - map used to create a new one.
	 */
	public NamedMap(Map m) {
		super();
		putAll(m);
	}

	/**
	 *
	 * Parameters:
	 * keysCaseSensitive - flag
	 */
	public NamedMap(boolean keysCaseSensitive) {
		super();
		this.caseSensitiveKeys = keysCaseSensitive;
	}

	/**
	 *
	 * Parameters:
	 * initialCapacity - initial capacity.
	 * keysCaseSensitive - flag
	 */
	public NamedMap(int initialCapacity, boolean keysCaseSensitive) {
		super(initialCapacity);
		this.caseSensitiveKeys = keysCaseSensitive;
	}

	/**
	 *
	 * Parameters:
	 * initialCapacity - initial capacity.
	 * loadFactor - loading factor.
	 * keysCaseSensitive - flag
	 */
	public NamedMap(int initialCapacity, float loadFactor, boolean keysCaseSensitive) {
		super(initialCapacity, loadFactor);
		this.caseSensitiveKeys = keysCaseSensitive;
	}

	/**
	 *
	 * Parameters:
	 * m - map used to create a new one.
	 * keysCaseSensitive - flag
	 */
	public NamedMap(Map m, boolean keysCaseSensitive) {
		super();
		this.caseSensitiveKeys = keysCaseSensitive;
		putAll(m);
	}
	
	public boolean isCaseSensitive() {
		return this.caseSensitiveKeys;
	}
	
	public boolean containsKey(Object key) {
    // toLowerCase uses the default locale of the JVM.
    return key instanceof String && !this.caseSensitiveKeys ? 
        super.containsKey(((String)key).toLowerCase()) : super.containsKey(key);
	}

	public Object get(Object key) {
    return key instanceof String && !this.caseSensitiveKeys ? 
      super.get(((String)key).toLowerCase()) : super.get(key);
	}

	public Object put(Object key, Object value) {
    return key instanceof String && !this.caseSensitiveKeys ? 
      super.put(((String)key).toLowerCase(), value) : super.put(key, value);
	}

	public Object remove(Object key) {
    return key instanceof String && !this.caseSensitiveKeys ? 
      super.remove(((String)key).toLowerCase()) : super.remove(key);
	}

	/**
	 * Copies through put, so the copied String keys follow the same case rule.
	 */
	public void putAll(Map m) {
		for (Iterator i = m.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			put(e.getKey(), e.getValue());
		}
	}
	
	/**
	 * Returns a set of all names in the map.
	 */
	public Set getNames() {
		// Collects getName of each value that implements Named. Other values are skipped,
		// duplicate names appear once, and an empty map gives an empty set.
		Set set = new HashSet();
		
		for (Iterator i = this.values().iterator(); i.hasNext();) {
			Object obj = i.next();
			
			if (obj instanceof Named)
				set.add(((Named)obj).getName());
		}
		
		return set;
	}

}
