/*
 * Checked exception for the security tools that can carry a root-cause Throwable, read back with
 * getTarget. When a stack trace is requested it prints that cause instead of its own trace.
 */
package com.zenbetro.security.tools;

import java.io.PrintStream;
import java.io.PrintWriter;

/** Exception thrown by the security tools. */
public class ToolsException extends Exception
{
   private Throwable targetException;
   
   public ToolsException()
   {
      super();
   }
   
   public ToolsException(String msg)
   {
      super(msg);
   }
  
   public ToolsException(String msg, Throwable target)
   {
      super(msg);
      targetException = target;
   }

   public Throwable getTarget()
   {
      return targetException;
   }
   
   /**
    * With a target, prints this exception's toString, the label Root Cause: and then the target's
    * full trace. Locking the stream keeps the three parts together for any other writer that locks
    * the same stream.
    */
   public void printStackTrace(PrintStream out)
   {
      if (targetException != null)
      {
         synchronized (out)
         {
            out.println(this);
            out.print("Root Cause: ");
            targetException.printStackTrace(out);
         }
      }
      else
      {
         super.printStackTrace(out);
      }
   }

   /**
    * Gives the same output as the PrintStream form, for writers.
    */
   public void printStackTrace(PrintWriter out)
   {
      if (targetException != null)
      {
         synchronized (out)
         {
            out.println(this);
            out.print("Root Cause: ");
            targetException.printStackTrace(out);
         }
      }
      else
      {
         super.printStackTrace(out);
      }
   }

   /**
    * Writes to System.err in the same way as the PrintStream form.
    */
   public void printStackTrace()
   {
      if (targetException != null)
      {
         synchronized (System.err)
         {
            System.err.println(this);
            System.err.print("Root Cause: ");
            targetException.printStackTrace(System.err);
         }
      }
      else
      {
         super.printStackTrace(System.err);
      }
   }
   
}
