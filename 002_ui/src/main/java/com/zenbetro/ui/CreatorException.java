/*
 * Checked exception for creator failures that can carry a cause in its own field. When that cause
 * is set, each printStackTrace variant prints this exception's toString, then "Root Cause:" and
 * the cause's full trace, instead of this exception's own trace.
 */
package com.zenbetro.ui;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception thrown by a creator.
 */
public class CreatorException extends Exception{

  /**
   * Kept separately from Throwable's cause; the constructors do not call initCause, so getCause
   * stays null.
   */
  private Throwable targetException;

  /**
   * Create the exception.
   */
  public CreatorException(){
  }

  /**
   * Create the exception.
   */
  public CreatorException(String message){
    super(message);
  }

  /**
   * Create the exception.
   */
  public CreatorException(String message,Throwable targetException){
    super(message);
    this.targetException=targetException;
  }

  public Throwable getTarget(){
    return targetException;
  }

  public void printStackTrace(PrintStream stream){
    if(targetException!=null){
      // Locking the stream keeps the three writes together when other threads print to the same
      // stream.
      synchronized(stream){
        stream.println(this);
        stream.print("Root Cause: "); //NOI18N
        targetException.printStackTrace(stream);
      }
    }
    else super.printStackTrace(stream);
  }

  public void printStackTrace(PrintWriter writer){
    if(targetException!=null){
      synchronized(writer){
        writer.println(this);
        writer.print("Root Cause: "); //NOI18N
        targetException.printStackTrace(writer);
      }
    }
    else super.printStackTrace(writer);
  }

  public void printStackTrace(){
    if(targetException!=null){
      synchronized(System.err){
        System.err.println(this);
        System.err.print("Root Cause: "); //NOI18N
        // Without a cause, the standard trace goes to System.err.
        targetException.printStackTrace(System.err);
      }
    }
    else super.printStackTrace(System.err);
  }

}
