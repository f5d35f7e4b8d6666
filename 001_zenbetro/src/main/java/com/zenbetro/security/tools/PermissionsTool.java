package com.zenbetro.security.tools;

import com.zenbetro.security.BasePermission;
import com.zenbetro.security.BasePrincipal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Principal;
import java.security.UnresolvedPermission;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the user permissions tool that is responcible for creating
 * permissions from user id or from a list of user groups.
 *
 */ 
public class PermissionsTool {

  /**
   * Has no URL scheme, so new URL throws MalformedURLException, and load and store fall back to a
   * file path relative to the working directory.
   */
  public static final String DEFAULT_POLICY_URL = "users-auth.policy";

	/**
	 * URL of the policy file.
	 */
	private String policyUrl = null;

	/**
	 * Default Policy parser.
	 */
	private PolicyParser parser = null;

	/** 
	 * Creates a permissions tool for the default policy file.
	 */ 
	public PermissionsTool() {
		super();
		this.init(DEFAULT_POLICY_URL, false);
	}

	/** 
	 * Creates a permissions tool for the policy file defined by the policyUrl,
	 * with a non-strict policy parser.
	 *
	 * Parameters:
	 * policyUrl - policy file URL.
	 */ 
	public PermissionsTool(String policyUrl) {
		super();
		this.init(policyUrl, false);
	}

	/** 
	 * Creates a permissions tool for the policy file defined by the policyUrl.
	 *
	 * Parameters:
	 * policyUrl - policy file URL.
	 * strict - strict flag passed to the policy parser.
	 */ 
	public PermissionsTool(String policyUrl, boolean strict) {
		super();
		this.init(policyUrl, strict);
	}

	/** 
	 * Performs initialization rutines.
	 */ 
	private void init(String policyUrl, boolean strict) {
		this.policyUrl = policyUrl;
		this.parser = new PolicyParser(strict);
	}

	/** 
	 * Loads permissions from a file.
	 */ 
	public void load() throws ToolsException {
		try {
			InputStreamReader r = null;
			try {
				// The policy location is tried as a URL first, and anything that is not a valid
				// URL is opened as a local file.
				URL u = new URL(this.policyUrl);
				r = new InputStreamReader(u.openStream());
				
			} catch (MalformedURLException e) {
				r = new InputStreamReader(new FileInputStream(this.policyUrl));
			}
			
			try {
				this.parser.read(r);
			} finally {
				r.close();
			}
      
		} catch (FileNotFoundException e) {
			// Only a policy file that does not exist yet reads as an empty policy; one that cannot
			// be read is an error, so a later store does not overwrite it.
			if (new File(this.policyUrl).exists())
				throw new ToolsException("Exception in load: " + e, e);
		} catch (Exception e) {
			throw new ToolsException("Exception in load: " + e, e);
		}
	}

	/** 
	 * Stores permissions into the file.
	 */ 
	public void store() throws ToolsException {
		try {
			OutputStreamWriter w = null;
			
			try {
				URL u = new URL(this.policyUrl);
				URLConnection c = u.openConnection();
				// setDoOutput must be called before connect, or getOutputStream is refused.
				c.setDoOutput(true);
				c.connect();
				w = new OutputStreamWriter(c.getOutputStream());
				
			} catch (MalformedURLException e) {
				w = new OutputStreamWriter(new FileOutputStream(this.policyUrl));
			}
      
			try {
				this.parser.write(w);
			} finally {
				w.close();
			}
			
		} catch (Exception e) {
			throw new ToolsException("Exception in store: " + e, e);
		}
	}

	/** 
	 * Returns all distinct principals named in the grant entries.
	 */ 
	public Principal[] getPrincipals() throws ToolsException {
		try {
			List ret = new ArrayList();
			Iterator grants = this.parser.grantElements();
		
			// iterate grant entries
			while(grants.hasNext()) {
				GrantEntry grant = (GrantEntry)grants.next();
			
				// iterate principal entries
				for (Iterator i = grant.principalEntries.iterator(); i.hasNext();) {
					PrincipalEntry entry = (PrincipalEntry)i.next();
				
					// get principal class
					Class principalClass = null;
				
					try {
						// Unknown principal classes fall back to BasePrincipal. Either class needs
						// a public (String) constructor, and a failure becomes a ToolsException.
						principalClass = Class.forName(entry.className);
						
					} catch (ClassNotFoundException c) {
						principalClass = BasePrincipal.class;
					}
				
					Principal princ = (Principal)principalClass.getConstructor(new Class[] { String.class }).newInstance(new Object[] { entry.name });
				
					// Duplicates are found through the principal's equals, so a principal named in
					// several grants is returned once, in order of first appearance.
					if( !ret.contains( princ) )
						ret.add(princ);
				}
			}
		
			return (Principal[])ret.toArray(new Principal[ret.size()]);
		
		} catch (Exception e) {
			throw new ToolsException("Exception in getPrincipals: " + e, e);
		}
	}

	/** 
	 * Return all permissions in a permission collection for the specified 
	 * array of principals.
	 */ 
	public PermissionCollection getPermissions(Principal[] principals) throws ToolsException {
		return this.getPermissions(principals, false);
	}

	/** 
	 * Return all permissions in a permission collection for the specified 
	 * array of principals.
	 *
	 * Parameters:
	 * collapse - if set to true, all implied permissions will be removed.
	 */ 
	public PermissionCollection getPermissions(Principal[] principals, boolean collapse) throws ToolsException {
		try {
			Permissions list = new Permissions();
			Iterator grants = this.parser.grantElements();
			
			// iterate grant entries
			while(grants.hasNext()) {
				GrantEntry grant = (GrantEntry)grants.next();
			
				// iterate principal entries
				for (int i = 0; i < principals.length; i++) {
					// A grant matches by the principal's class name and name. A grant that matches
					// several principals in the array adds its permissions once per match.
					if (grant.containsPrincipal(new PrincipalEntry(principals[i].getClass().getName(), principals[i].getName()))) {
	
						// iterate permission entries
						for (Iterator j = grant.permissionElements(); j.hasNext();) {
							Permission permission = null;
							PermissionEntry pe = (PermissionEntry)j.next();
		
							try {
								// The permission class needs a public (String, String)
								// constructor, and pe.name or pe.actions may be passed as null.
								Class permClass = Class.forName(pe.className);
	
								permission = (Permission)permClass
										.getConstructor(new Class[] { String.class, String.class })
										.newInstance(new Object[] { pe.name, pe.actions });
							} catch (ClassNotFoundException c) {
								// A class that cannot be loaded becomes an UnresolvedPermission
								// with an empty certificate array, keeping the original class
								// name, name and actions.
								Class permClass = UnresolvedPermission.class;
								Certificate[] certs = new Certificate[0];
								permission = (Permission)permClass
										.getConstructor(new Class[] { String.class, String.class, String.class, certs.getClass() })
										.newInstance(new Object[] { pe.className, pe.name, pe.actions, certs });
							}
							
							if (collapse) {
	
								// Permissions has no remove, so the collection is rebuilt. The new
								// permission goes in first, and older ones it implies are dropped.
								// For example, adding FilePermission "/tmp/-" "read" after
								// "/tmp/a" "read" keeps only the wider one. Permissions that are
								// already implied are skipped.
								if (!list.implies(permission)) {
									// The old elements are taken before list is replaced, so they
									// can be filtered into the new collection.
									Enumeration elements = list.elements();
									list = new Permissions();
									list.add(permission);
		
									while (elements.hasMoreElements()) {
										Permission op = (Permission)elements.nextElement();
	
										if (!permission.implies(op)) {
											list.add(op);
										}
									}
								}
							} else {
								list.add(permission);
							}
						}
					}
				}
			}
		
			return list;
		
		} catch (Exception e) {
			throw new ToolsException("Exception in getPermissions: " + e, e);
		}
	}

	/** 
	 * Add permissions for one or more principals to the policy file.
	 *
	 * Parameters:
	 * principals - principals.
	 * permissions - permissions.
	 */ 
	public void addPermissions(Principal[] principals, Permission[] permissions) throws ToolsException {
		this.addPermissions(null, null, principals, permissions, null);
	}

  /** 
   * Add permissions for one codeBase to the policy file.
   *
   * Parameters:
   * codeBase - codeBase
   * permissions - permissions.
   */ 
  public void addPermissions(String codeBase, Permission[] permissions) throws ToolsException {
    this.addPermissions(codeBase, null, null, permissions, null);
  }

	/** 
	 * Add permission signers for a set of permissions to the policy file.
	 *
	 * Parameters:
	 * codeBase - code base.
	 * signedBy - signed by.
	 * principals - principals.
	 * permissions - permissions.
	 * permsigners - permission signers.
	 */ 
	public void addPermissions(String codeBase, String signedBy, Principal[] principals, Permission[] permissions, String[] permsigners) throws ToolsException {
		// Rules: principals or a codeBase is required; signedBy requires a codeBase; permissions
		// must be non-empty; and a non-empty permsigners must match permissions in length.
		if (principals == null || principals.length == 0) {
			if (codeBase == null || codeBase.length() == 0) {
				throw new ToolsException("Neither principals nor codeBase are specified.");
			}
		}
	
		if (signedBy != null && signedBy.length() > 0 && (codeBase == null || codeBase.length() == 0)) {
			throw new ToolsException("signedBy can be specified only with codeBase.");
		}
		
		if (permissions == null || permissions.length == 0) {
			throw new ToolsException("Null or empty permissions array.");
		}
		
		if (permsigners != null && permsigners.length > 0 && permsigners.length != permissions.length) {
			throw new ToolsException("Incorrect number of permission signers.");
		}
    
		GrantEntry entry = new GrantEntry(codeBase, signedBy);
		
		// build principals section
		if (principals != null) {
			for (int i = 0; i < principals.length; i++) {
				entry.addPrincipal(new PrincipalEntry(principals[i].getClass().getName(), principals[i].getName()));
			}
		}
    
		// build permissions section
		for (int i = 0; i < permissions.length; i++) {
			PermissionEntry permission = new PermissionEntry();
			permission.className = permissions[i].getClass().getName();
			
			if (permissions[i] instanceof BasePermission) {
				// The leading "" makes this string concatenation, so a null scope string appears
				// as the text null. A scope "x" and name "y" give "xy".
				permission.name = "" + ((BasePermission)permissions[i]).getScopeString() + permissions[i].getName();
				
			} else
				permission.name = permissions[i].getName();
			
			permission.actions = permissions[i].getActions();
			
			// Signer i belongs to permission i; an empty array names no signers.
			if (permsigners != null && permsigners.length > 0) 
				permission.signedBy = permsigners[i];
      
			entry.add(permission);
		}
    
		// Uses GrantEntry.equals, so an identical grant is not added twice. A grant that differs
		// only in principal or permission order is still added.
		if (!this.parser.contains(entry))
			this.parser.add(entry);
	}

	/** 
	 * Remove a principal.
	 *
	 * Parameters:
	 * principal - principal.
	 */ 
	public boolean removePrincipal(Principal principal) {
		if (principal == null) 
			return false;

		PrincipalEntry pe = new PrincipalEntry(principal.getClass().getName(), principal.getName());
		boolean delete = false;

		for (Iterator i = this.parser.grantElements(); i.hasNext();) {
			GrantEntry ge = (GrantEntry)i.next();

			if (ge.containsPrincipal(pe)) {
				// A grant whose only principal is this one is removed entirely, including any
				// codeBase or signedBy it carries. Removing it through the iterator keeps the loop
				// valid. Otherwise only the first matching principal is removed.
				if (ge.principalEntries.size() == 1) {
					i.remove();

				} else {
					ge.principalEntries.remove(pe);
				}

				// The result is true if at least one grant contained the principal.
				delete = true;
			}
		}

		return delete;
	}

	/** 
	 * Returns the key store URL.
	 */ 
	public String getKeyStoreUrl() {
		return this.parser.getKeyStoreUrl();
	}

	/** 
	 * Sets the key store URL.
	 */ 
	public void setKeyStoreUrl(String url) {
		this.parser.setKeyStoreUrl(url);
	}

	/** 
	 * Returns the key store type.
	 */ 
	public String getKeyStoreType() {
		return this.parser.getKeyStoreType();
	}

	/** 
	 * Sets the key store type.
	 */ 
	public void setKeyStoreType(String type) {
		this.parser.setKeyStoreType(type);
	}

	/** 
	 * Returns the key store provider.
	 */ 
	public String getKeyStoreProvider() {
		return this.parser.getKeyStoreProvider();
	}

	/** 
	 * Sets the key store provider.
	 */ 
	public void setKeyStoreProvider(String provider) {
		this.parser.setKeyStoreProvider(provider);
	}

	/** 
	 * Returns whether a custom key store provider is used.
	 */ 
	public boolean getUseCustomKeyStoreProvider() {
		return this.parser.getUseCustomKeyStoreProvider();
	}

	/** 
	 * Sets whether a custom key store provider is used.
	 */ 
	public void setUseCustomKeyStoreProvider(boolean use) {
		this.parser.setUseCustomKeyStoreProvider(use);
	}

	/** 
	 * Returns reference to the policy file parser.
	 */ 
	public PolicyParser getParser() {
		return this.parser;
	}
}
