package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * Holds a value together with the icon that represents it; its string form is the value's text
 * given by the string provider.
 */
public class IconValueHolder implements IconProvider {
	protected Object target;
	protected ToStringProvider stringProvider;
	protected Icon icon;

	public IconValueHolder(Object target, ToStringProvider stringProvider, Icon icon) {
		this.target = target;
		// A null provider falls back to the default, so toString never dereferences a null
		// provider.
		this.stringProvider = stringProvider != null ? stringProvider : Utils.DEFAULT_TO_STRING_PROVIDER;
		this.icon = icon;
	}

	/**
	 * Ignores the argument and always returns the stored icon.
	 */
	public Icon getIcon(Object target) {
		return icon;
	}

	public String toString() {
		// The text comes from the provider, not from target.toString(). A null target is passed to
		// it as is.
		return stringProvider.toString(target);
	}
}
