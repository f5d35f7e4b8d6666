package com.zenbetro.ui;

import java.util.Comparator;

/**
 * Orders numbers ascending. Two values of the same boxed type compare natively; anything else is
 * parsed as a Double, and text that fails to parse counts as zero.
 */
public class AscendingNumberComparator implements Comparator {
	
	/**
	 * Compares its two arguments for order.  Returns a negative integer,
	 * zero, or a positive integer as the first argument is less than, equal
	 * to, or greater than the second.
	 * <p>
	 * 
	 * @param obj1 the first object to be compared.
	 * @param obj2 the second object to be compared.
	 * @return a negative integer, zero, or a positive integer as the
	 * 	       first argument is less than, equal to, or greater than the
	 *	   second.<p>
	 */
	public int compare(Object obj1, Object obj2) {
		// Numbers of the same type are compared directly
		if (obj1 instanceof Byte && obj2 instanceof Byte) {
			// A mixed pair such as Byte against Integer, or a null, is parsed below instead.
			return ((Byte) obj1).compareTo((Byte) obj2);
			
		}
		if (obj1 instanceof Short && obj2 instanceof Short) {
			return ((Short) obj1).compareTo((Short) obj2);
		}
		if (obj1 instanceof Integer && obj2 instanceof Integer) {
			return ((Integer) obj1).compareTo((Integer) obj2);
		}
		if (obj1 instanceof Long && obj2 instanceof Long) {
			return ((Long) obj1).compareTo((Long) obj2);
		}
		if (obj1 instanceof Float && obj2 instanceof Float) {
			return ((Float) obj1).compareTo((Float) obj2);
		}
		if (obj1 instanceof Double && obj2 instanceof Double) {
			return ((Double) obj1).compareTo((Double) obj2);
		}
		
		// Non-numeric objects will be treated as numbers equals to zero
		
		Double double1 = new Double(0);
		// Each side defaults to zero, so null or unparsable input sorts as 0, e.g. "abc" ties with
		// "0".
		Double double2 = new Double(0);
		try {
			double1 = new Double(obj1.toString());
		}
		catch (Exception e) {
		}
		try {
			double2 = new Double(obj2.toString());
		}
		catch (Exception e) {
		}
		// Double.compareTo places NaN above every other value and treats -0.0 as below 0.0.
		return double1.compareTo(double2);
	}
}
