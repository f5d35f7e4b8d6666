package com.zenbetro.dlib;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Класс для работы с локалью
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.zenbetro.dlib.messages"; 

	/**
	 * Loaded once, when the class is first used.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * The bundle's text for the key, or the key between '!' when the bundle has none
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key shows as "!key!", for example "!title!", instead of failing.
			return '!' + key + '!';
		}
	}
}
