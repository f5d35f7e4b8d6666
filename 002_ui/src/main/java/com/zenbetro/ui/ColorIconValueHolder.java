package com.zenbetro.ui;

import java.awt.Color;

import javax.swing.Icon;

/**
 * ColorIconValueHolder is a class, that can hold a value together with
 * an icon and a color that represent the value.
 */
public class ColorIconValueHolder extends IconValueHolder implements ColorProvider {
	/**
	 * May be null when no color was given.
	 */
	protected Color color;
		
	/**
	 * Creates value holder with only target in place.
	 */
	public ColorIconValueHolder(Object target) {
		this(target, null, null, null);
	}

	/**
	 * Creates value holder with only target and string provider in place.
	 */
	public ColorIconValueHolder(Object target, ToStringProvider stringProvider) {
		this(target, stringProvider, null, null);
	}

	/**
	 * Creates value holder with only target and icon in place.
	 */
	public ColorIconValueHolder(Object target, Icon icon) {
		this(target, null, icon, null);
	}

	/**
	 * Creates value holder with only target and color in place.
	 */
	public ColorIconValueHolder(Object target, Color color) {
		this(target, null, null, color);
	}

	/**
	 * Creates value holder with target, string provider, icon
	 * and color in place.
	 */
	public ColorIconValueHolder(Object target, ToStringProvider stringProvider, Icon icon, Color color) {
		// The shorter constructors all delegate here and pass null for every part they omit.
		super(target, stringProvider, icon);
		this.color = color;
	}

	/**
	 * Ignores the argument and always returns the stored color.
	 */
	public Color getColor(Object target) {
		return color;
	}
}
