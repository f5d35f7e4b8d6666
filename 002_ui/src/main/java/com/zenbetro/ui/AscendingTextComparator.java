package com.zenbetro.ui;

import java.util.Comparator;

/**
 * AscendingTextComparator compares two objects as Strings.
 * <p>
 */
public class AscendingTextComparator implements Comparator {

	/**
	 * Return the result of String.compareTo(String).
	 * 
	 * @param obj1 the first object to be compared.
	 * @param obj2 the second object to be compared.
	 * @return a negative integer, zero, or a positive integer as the
	 *	   first argument is less than, equal  to, or greater than the
	 *	   second.<p>
	 */
	public int compare(Object obj1, Object obj2) {
		// A null argument leaves the empty string, so null sorts before every non-empty text and
		// ties with "".
		String string1 = "";
		String string2 = "";
		try {
			string1 = obj1.toString();
		}
		catch (Exception e) {
		}
		try {
			string2 = obj2.toString();
		}
		catch (Exception e) {
		}
		// Plain String.compareTo is case-sensitive: "Z" sorts before "a".
		return string1.compareTo(string2);
	}
}
