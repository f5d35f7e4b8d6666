/*
 * Returns a date format for a time interval by asking nested providers in array order. The first
 * non-null answer wins, and a shared default applies when there are no providers or none answers.
 */
package com.zenbetro.ui;

import java.text.DateFormat;

/**
 * The date format manager supporting nested date format providers.
 */
public class DateFormatManager implements DateFormatProvider{

  /**
   * One shared instance with DateFormat's default SHORT date and time style for the default
   * locale.
   */
  public static final DateFormat DEFAULT_DATE_FORMAT = DateFormat.getInstance();
  private DateFormatProvider[] providers;

  public DateFormatManager(){
  }

  public DateFormatManager(DateFormatProvider[] providers){
    // A null array is allowed and makes getDateFormat return the default.
    this.providers=providers;
  }

  public DateFormat getDateFormat(TimeInterval timeInterval){
    if(providers!=null){
      for(int i=0;i<providers.length;i++){
        DateFormat dateForamt=providers[i].getDateFormat(timeInterval);
        if(dateForamt!=null)return dateForamt;
      }
    }
    return DEFAULT_DATE_FORMAT;
  }

  public DateFormatProvider[] getProviders(){
    // Returns the array itself, not a copy.
    return providers;
  }

}
