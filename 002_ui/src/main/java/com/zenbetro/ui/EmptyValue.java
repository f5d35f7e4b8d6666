/*
 * A placeholder object whose string form is the empty string.
 */
package com.zenbetro.ui;

public class EmptyValue {
	public String toString() {
		return "";
	}
}
