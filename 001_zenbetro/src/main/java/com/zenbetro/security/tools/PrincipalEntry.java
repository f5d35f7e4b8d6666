/*
 * Holds a principal as a class name and a name, either of which may be null. Equality covers both
 * fields, and write renders the entry in the form Principal className "name".
 */
package com.zenbetro.security.tools;

import java.io.PrintWriter;

public class PrincipalEntry
{
   public String className;
   public String name;
   
   public PrincipalEntry()
   {
   }
   
   public PrincipalEntry(String pclass, String pname)
   {
      className = pclass;
      name = pname;
   }
   
   /**
    * XORs the hashes of whichever fields are non-null, which keeps it consistent with equals; when
    * className and name are the same string the two hashes cancel to 0.
    */
   public int hashCode()
   {
      int c = 0;

      if (name != null)
      {
         c ^= name.hashCode();
      }
      if (className != null)
      {
         c ^= className.hashCode();
      }
      return c;
   }      
   
   /**
    * Two entries are equal only when name and className each match, where a null field matches
    * only another null.
    */
   public boolean equals(Object obj)
   {
      
      if (this == obj)
      {
         return true;
      }
      
      if (! (obj instanceof PrincipalEntry))
      {
         return false;
      }
      
      PrincipalEntry that = (PrincipalEntry)obj;

      if (name != null)
      {
         if (! name.equals(that.name))
         {
            return false;
         }
      }
      else if (that.name != null)
      {
         return false;
      }
      
      if (className != null)
      {
         if (! className.equals(that.className))
         {
            return false;
         }
      }
      else if (that.className != null)
      {
         return false;
      }
      
      return true;
   }
   
   /**
    * Write the entry to the specified PrintWriter.
    *
    * @param out the output stream
    */
   public void write(PrintWriter out)
   {
      // With both fields null nothing is written; with only name set the output is Principal
      // "name" with no class.
      if ((className != null) || (name != null))
      {
         out.print("Principal");
      }
      
      if (className != null)
      {
         out.print(" ");
         out.print(className);
      }
      
      if (name != null)
      {
         out.print(" \"");
         out.print(name);
         out.print('"');
      }
   }
}
