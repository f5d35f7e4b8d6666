package com.zenbetro.security.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The entity resolver that tries to find DTD's in the local resources,
 * and not connect to the internet at the parsing time.
 *
 */
public class LocalEntityResolver implements EntityResolver {

  public static final String EntityType = "--//Efficient Software Systems/**//--";
  public static final String EntityRoot = "http://www.efficient-soft.net/definitions/";

  /**
   * Maps public identifiers to resource names. It is only consulted when the system id does not
   * start with EntityRoot.
   */
  public static final HashMap KnownLocations = new HashMap();
  /**
   * Prefixes are tried in this order before the bare name, and the first hit wins. The list is
   * unmodifiable, so the order is fixed after class loading.
   */
  public static final List SearchRoot;  
  
  static {
    List lst = new ArrayList();
    lst.add("dtd/"); // $NON-NLS-1$
    lst.add("conf/"); // $NON-NLS-1$
    lst.add("conf/dtd/"); // $NON-NLS-1$
    lst.add("META-INF/"); // $NON-NLS-1$
    lst.add("META-INF/dtd/"); // $NON-NLS-1$
    
    KnownLocations.put("--//Efficient Software Systems/Users Configuration//--", "users-config.dtd"); // $NON-NLS-1$
    SearchRoot = Collections.unmodifiableList(lst);
  }

  /**
   * Return the input source for an external subset or external parsed entity.
   * 
   * <p>If this interface's resolveEntity method throws an exception, the 
   * SAX parser may continue processing as if this method returned null; 
   * however, an application can use the exception to request non-default 
   * parsing behavior in cases where the external entity cannot be provided 
   * (for example catalog based processing).  
   * 
   * @param pubID The public identifier of the external entity being 
   *              referenced, or null if none was supplied. 
   * @param sysID The system identifier of the external entity being 
   *              referenced; either a relative or absolute URI. 
   * @return An InputSource object describing the new input source, or 
   *         null to request that the parser open a regular URI connection 
   *         to the system identifier.
   * @throws SAXException Any SAX exception, including wrapped exceptions.
   * @throws IOException Probably a file an error when looking up an 
   *                     entity resolver, or reading an external subset.
   */
  public InputSource resolveEntity(String pubID, String sysID) throws SAXException, IOException {
    InputStream in = null;
    InputSource src = null;
    String typ;

    // A system id under EntityRoot takes priority over the public id. The rest of the URI becomes
    // the name: EntityRoot + "users-config.dtd" gives "users-config.dtd". An unknown public id
    // returns null, so the parser resolves the entity itself.
    if (sysID != null && sysID.startsWith(EntityRoot)) {
      typ = sysID.substring(EntityRoot.length());
		} else if (pubID != null) {
      if (!KnownLocations.containsKey(pubID)) return null;
      typ = (String) KnownLocations.get(pubID);
		} else {
      return null;
		}

    // A name without a leading slash is resolved relative to this class's package. The next
    // attempt treats it as a file path relative to the working directory.
    try {
      in = getClass().getResourceAsStream(typ);
		} catch (Exception e1) {
      in = null;
		}

    if (in == null) {
      try {
        File f = new File(typ);

        if (f.exists() && f.canRead()) 
          in = new FileInputStream(f); 
			} catch (Exception e1) {
        in = null;
			}
		}
    
    if (in == null) {
      // Leading slashes and backslashes are stripped because class loader resource names are not
      // absolute. typ must contain something other than slashes here, or charAt throws.
      while (typ.charAt(0) == '\\' || typ.charAt(0) == '/') {
        typ = typ.substring(1);
      }
      
      // For each root there are four lookups in order: this class's loader, the thread context
      // loader, the system loader, and the file system. The first stream found ends the search.
      for (Iterator i = SearchRoot.iterator(); i.hasNext();) {
        String root = i.next().toString();
   
        in = getClass().getClassLoader().getResourceAsStream(
          new StringBuffer().append(root).append(typ).toString()
        );
        
        if (in != null) 
          break;

        ClassLoader cloader = Thread.currentThread().getContextClassLoader();

        if (cloader != null) {
          in = cloader.getResourceAsStream(
            new StringBuffer().append(root).append(typ).toString()
          );
        }

        if (in != null) 
          break;

        in = ClassLoader.getSystemResourceAsStream(
          new StringBuffer().append(root).append(typ).toString()
        );
        
        if (in != null) 
          break;

        try {
          File f = new File(new StringBuffer().append(root).append(typ).toString());

          if (f.exists() && f.canRead()) 
            in = new FileInputStream(f); 
				} catch (Exception e1) {
          in = null;
				}

        if (in != null) 
          break;
      }
    }

    // Returning null lets the parser open the system id through its normal mechanism.
    if (in == null) {
      return null;
		}

    src = new InputSource(in);

    return src;
  }

}
