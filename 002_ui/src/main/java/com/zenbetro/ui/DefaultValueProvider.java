/*
 * Supplies candidate values for a type key; callers treat empty as none.
 */
package com.zenbetro.ui;

public interface DefaultValueProvider {
    Object[] getDefaultValues(Object type);
}
