package com.zenbetro.ui;

/**
 * Offers TRUE and FALSE for boolean types and nothing for other types.
 */
public class StandardDefaultValueProvider implements DefaultValueProvider {
	/**
	 * The type may be a type name ("boolean", "java.lang.Boolean") or a class, as its string
	 * form ("class java.lang.Boolean").
	 */
	public Object[] getDefaultValues(Object type) {
		// String.valueOf turns a Class into "class java.lang.Boolean" and null into "null", which
		// matches nothing.
		String name = String.valueOf(type);
		if(name.equals("boolean") || name.equals("java.lang.Boolean") || name.equals("class java.lang.Boolean")) {
			return new Object[] {Boolean.TRUE, Boolean.FALSE};
		}
		// Null, not an empty array, means there are no default values.
		return null;
	}
}
