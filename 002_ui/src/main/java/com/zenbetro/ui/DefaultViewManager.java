/*
 * Collects views of one target object from a list of view providers, each optionally gated by the
 * filter at the same index, and can add a plain text/HTML default view. getViews asks each
 * accepted provider for a component and wraps each non-null one, with its icon, name and tip, in a
 * ViewHolder. The manager also acts as a single ViewProvider. Its getComponent, getIcon, getName
 * and getTip each rebuild the whole view list and report on the first holder with a component, so
 * each such call creates fresh components.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class DefaultViewManager implements ViewManager, ViewProvider {
	private ViewProvider[] providers;
	private ObjectFilter[] filters;
	private ViewProvider defaultViewProvider;

	public DefaultViewManager(ViewProvider[] providers) {
		this(providers, null, null, null);
	}

	public DefaultViewManager(ViewProvider[] providers, ObjectFilter[] filters) {
		this(providers, filters, null, null);
	}

	public DefaultViewManager(ViewProvider[] providers, ObjectFilter[] filters,
			ToStringProvider toStringProvider, Icon defaultProviderIcon) {
		this.providers = providers;
		if(this.providers == null) {
			this.providers = new ViewProvider[0];
		}
		// Filters pair with providers by index, so filter i gates provider i; a null filter array
		// lets every provider through.
		if(filters != null && filters.length != providers.length) {
			throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
		}
		this.filters = filters;
		this.defaultViewProvider
				= new DefaultViewProvider(toStringProvider, defaultProviderIcon);
	}

	public ViewHolder[] getViews(Object target) {
		// Mode 0 adds no default view, so the result can be empty.
		return getViews(target, 0);
	}

	// Mode 2 always adds the default view, mode 1 only when no other view was found.
	public ViewHolder[] getViews(Object target, int defaultViewMode) {
		List viewerList = new ArrayList();
		Component component;
		Icon icon;
		String name, tip;
		for(int i = 0; i < providers.length; i++) {
			// A provider that returns a null component for this target yields no view at all.
			if(filters == null || filters[i].accept(target)) {
				component = providers[i].getComponent(target);
				if(component != null) {
					icon = providers[i].getIcon(target);
					name = providers[i].getName(target);
					tip = providers[i].getTip(target);
					ViewHolder holder = new ViewHolder(component, icon, name, tip);
					viewerList.add(holder);
				}
			}
		}
		// Example: with mode 1 and two providers that both return null, the list is empty, so the
		// default view becomes its only entry; mode 0 would leave it empty.
		if(defaultViewMode == 2
				|| viewerList.size() == 0
				&& defaultViewMode == 1) {
			viewerList.add(new ViewHolder(defaultViewProvider.getComponent(target),
					defaultViewProvider.getIcon(target),
					defaultViewProvider.getName(target),
					defaultViewProvider.getTip(target)));
		}
		ViewHolder[] holders = new ViewHolder[viewerList.size()];
		return (ViewHolder[])viewerList.toArray(holders);
	}

	public Component getComponent(Object target) {
		ViewHolder[] holders = getViews(target);
		for(int i = 0; i < holders.length; i++) {
			if(holders[i].component != null) {
				return holders[i].component;
			}
		}
		return null;
	}

	public Icon getIcon(Object target) {
		ViewHolder[] holders = getViews(target);
		for(int i = 0; i < holders.length; i++) {
			if(holders[i].component != null) {
				return holders[i].icon;
			}
		}
		return null;
	}

	public String getName(Object target) {
		ViewHolder[] holders = getViews(target);
		for(int i = 0; i < holders.length; i++) {
			if(holders[i].component != null) {
				return holders[i].name;
			}
		}
		return null;
	}

	public String getTip(Object target) {
		ViewHolder[] holders = getViews(target);
		for(int i = 0; i < holders.length; i++) {
			if(holders[i].component != null) {
				return holders[i].tip;
			}
		}
		return null;
	}
}
