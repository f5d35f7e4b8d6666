/*
 * Merges default values from several providers into one array, in provider order and including
 * duplicates. A provider is asked only when its filter at the same index is absent or accepts the
 * target, and a provider returning null adds nothing.
 */
package com.zenbetro.ui;

import java.util.ArrayList;
import java.util.List;

public class DefaultValueManager implements DefaultValueProvider {
    private DefaultValueProvider[] providers;
    private ObjectFilter[] filters;

    public DefaultValueManager(DefaultValueProvider[] providers) {
        this(providers, null);
    }

    public DefaultValueManager(DefaultValueProvider[] providers, ObjectFilter[] filters) {
        if (providers == null) throw new IllegalArgumentException("Providers array is null.");
        this.providers = providers;
        // Filters are optional, but when present they must match the providers one for one.
        if (filters != null && providers.length != filters.length) throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
        this.filters = filters;
    }

    public Object[] getDefaultValues(Object target) {
        List defaultValues = new ArrayList();
        for (int i = 0; i < providers.length; i++) {
            if ( (filters == null || filters[i] == null || filters[i].accept(target))) {
                Object[] values = providers[i].getDefaultValues(target);
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        defaultValues.add(values[j]);
                    }
                }
            }
        }
        // When nothing is collected, the result is an empty array, never null.
        return defaultValues.toArray();
    }
}
