package com.zenbetro.ui;

import java.text.DateFormat;

/**
 * Provides date formats for time intervals.
 */
public interface DateFormatProvider{

  /**
   * Returns date format for the specified time interval.
   */
  public DateFormat getDateFormat(TimeInterval timeInterval);

}
