/*
 * Reports factory failures; getTarget gives the cause passed to the two-argument constructor, or
 * null otherwise.
 */
package com.zenbetro.ui;

/**
 * Exception thrown by a factory.
 */
public class FactoryException extends Exception {
	public FactoryException(String message) {
		super(message);
	}

	public FactoryException(String message, Throwable targetException) {
		super(message, targetException);
	}

	public Throwable getTarget() {
		return getCause();
	}
}
