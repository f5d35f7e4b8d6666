/*
 * Picks the editor provider for an object by scanning the providers in array order and returning
 * the first that passes its optional filter at the same index, passes its own test if it is itself
 * an ObjectFilter, and yields a non-null component for the target.
 */
package com.zenbetro.ui;

public class DefaultEditorManager implements EditorManager {
    private EditorProvider[] providers;
    private ObjectFilter[] filters;

    public DefaultEditorManager(EditorProvider[] providers) {
        this(providers, null);
    }

    public DefaultEditorManager(EditorProvider[] providers, ObjectFilter[] filters) {
        if (providers == null) throw new IllegalArgumentException("Providers array is null.");
        this.providers = providers;
        // A null filter array is allowed, but a given one must line up index by index with the
        // providers.
        if (filters != null && providers.length != filters.length) throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
        this.filters = filters;
    }

    public EditorProvider getEditorProvider(Object target) {
        for (int i = 0; i < providers.length; i++) {
            // The null check on the provider comes before getComponent, so null slots are skipped;
            // getComponent is called here only as a test, and again by whoever uses the returned
            // provider.
            if ( (filters == null || filters[i] == null || filters[i].accept(target)) &&
                 (!(providers[i] instanceof ObjectFilter) || ((ObjectFilter)providers[i]).accept(target)) &&
                 providers[i] != null && providers[i].getComponent(target) != null) {
                return providers[i];
            }
        }
        return null;
    }
}
