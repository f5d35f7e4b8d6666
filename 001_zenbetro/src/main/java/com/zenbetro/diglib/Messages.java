package com.zenbetro.diglib;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Класс для работы с локалью
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.zenbetro.diglib.dlib_riew"; 

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Keys missing from this bundle fall back to the com.zenbetro.dlib bundle; a key missing
			// there too follows that class's handling.
			return com.zenbetro.dlib.Messages.getString(key);			
		}
	}
}
