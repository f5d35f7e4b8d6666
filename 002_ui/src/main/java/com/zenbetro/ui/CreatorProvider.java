package com.zenbetro.ui;

/**
 * Provides creators.
 */
public interface CreatorProvider{

  /**
   * Returns the creator for the specified target.
   */
  public Creator getCreator(Object target) throws CreatorException;

}
