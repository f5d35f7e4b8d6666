package com.zenbetro.ui;

/**
 * Creator.
 */
public interface Creator{

  /**
   * Creates an object for the specified target.
   */
  public Object create(Object target) throws CreatorException;

}
