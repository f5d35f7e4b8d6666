package com.zenbetro.ui.check;

import com.zenbetro.ui.StandardDefaultValueProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps the values offered for a column of the rows with a given key (the node's user object);
 * other types get the standard default values.
 */
public class CustomValuesProvider extends StandardDefaultValueProvider {
    private HashMap customValues = new HashMap();
    /** Keys of the lists whose values are the only choices. */
    private HashSet standaloneKeys = new HashSet();

    /**
     * Stores the values for the key and column.
     * @param standalone when true the values are the only choices
     * @return the values stored there before, or null if none
     */
    public Object[] putCustomValues(Object key, int column, Object[] values, boolean standalone) {
        Object id = Arrays.asList(new Object[] {key, new Integer(column)});
        if (standalone) {
            standaloneKeys.add(id);
        } else {
            standaloneKeys.remove(id);
        }
        return (Object[])customValues.put(id, values);
    }

    public Object[] getCustomValues(Object key, int column) {
        return (Object[])customValues.get(Arrays.asList(new Object[] {key, new Integer(column)}));
    }

    /**
     * False for a standalone list, whose values are the only choices.
     */
    public boolean getIsEditable(Object key, int column) {
        return !standaloneKeys.contains(Arrays.asList(new Object[] {key, new Integer(column)}));
    }
}
