package com.zenbetro.security.tools;

import java.io.File;
import java.security.GeneralSecurityException;

/**
 * Utility class for expanding strings that use the
 * macro format ${prop.name}.  
 */
public class PropertyExpander
{
   /**
    * Expand a string containing embedded property macros.  The
    * properties are read from the java system properties.  The
    * passed string may contain embedded macros in the form
    * <tt>${property.name}</tt>.  Essentially all system property
    * values will be substituted, a special case is made for the 
    * sequence: <tt>${/}</tt> which is used to represent the local
    * file separator.
    * <p>
    * If a property being expanded is not found in the system
    * properties then an exception will be thrown.
    * <p>
    * If there is an embedded macro reference that was not 
    * terminated, the remainder of the string is copied unchanged.
    *
    * @param str A string possibly containing embedded property
    *            expansion macros.
    * @return Either the input string if no macros are used,
    *         or a newly allocated string with the macros
    *         expanded.
    */
   public static String expand(String str) throws ExpandException
   {
      if (str == null)
      {
         return null;
      }
      
      // Returns the same instance, not a copy, when no macro is present.
      int idx = str.indexOf("${", 0);
      
      //
      // No replacements... we're outta here
      //
      if (idx == -1)
      {
         return str;
      }
      
      StringBuffer buff = new StringBuffer(str.length());
      
      int len = str.length();
      int off = 0;
      
      // On entry idx always points at a "${" found within the string.
      while (idx < len)
      {
         //
         // Put the characters just before the macro on to the new string
         //
         if (idx > off)
         {
            buff.append(str.substring(off, idx));
         }
         off = idx;
         
         //
         // Search for the end of the macro
         //
         idx += 2; // Should be past ${ now
         // Stops at the first '}', so nested macros are not supported.
         while (idx < len)
         {
            if (str.charAt(idx) == '}') break;
            idx++;
         }
         
         //
         // Oops... The only thing we can do now is put the remainder
         //         of the string on to the buffer.
         //
         if (idx == len)
         {
            buff.append(str.substring(off, idx));
            break;
         }
         
         //
         // Expand the property
         //    - Note:  the magic macro string ${/} is used to specify
         //             the local file system path separator.
         //
         String prop = str.substring(off + 2, idx);
         // For example, "${user.home}${/}x" with user.home set to /h gives "/h/x" on Unix.
         if (prop.equals("/"))
         {
            buff.append(File.separatorChar);
         }
         else
         {
            // For "${}" the key is empty, and System.getProperty throws IllegalArgumentException
            // rather than ExpandException.
            String pval = System.getProperty(prop);
            if (pval == null)
            {
               //
               // Yikes... missing property.  Bail out!
               //
               throw new ExpandException("unable to expand property " + prop);
            }
            
            buff.append(pval);
         }
         
         // Skips the closing '}' before searching for the next macro.
         off = idx + 1;
         idx = str.indexOf("${", off);
         
         if (idx == -1)
         {
            //
            // No more macros... Now we can bail out.
            //
            if (off < len) buff.append(str.substring(off, len));
            break;
         }
      }
      
      return buff.toString();
   }
   
   /** Exception class */
   public static class ExpandException extends GeneralSecurityException
   {
      public ExpandException(String msg)
      {
         super(msg);
      }
   }
   
   /**
    * Just for testing: expands the first argument and prints the result.
    */
   public static void main(String argv[]) throws Exception
   {
      System.out.println(PropertyExpander.expand(argv[0]));
   }
   
};
