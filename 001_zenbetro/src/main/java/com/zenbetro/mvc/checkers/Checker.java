package com.zenbetro.mvc.checkers;

/**
 * Decides whether a value is acceptable, for example the value of a property tree node.
 */
public interface Checker 
{
	/**
	 * @param value value to check, may be null
	 * @return true when the value is acceptable
	 */
	public boolean check( Object value );
}
