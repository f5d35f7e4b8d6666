package com.zenbetro.ui;

/**
 * Interface implemented by objects that can be called back by 
 * framework.
 */
public interface Callback {
	/**
	 * Returns the new value for target, starting from defaultValue; BaseCallbackDialog returns its
	 * EMPTY_VALUE on cancel.
	 */
	Object call(Object target, Object defaultValue);
}
