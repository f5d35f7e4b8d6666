package com.zenbetro.utils;

/**
 * Maps resource identifiers to class-path resource names and back. An identifier is the
 * resource's path relative to the class-path root, e.g. "com/zenbetro/images/open.gif"; its
 * resource name is the same path made absolute, "/com/zenbetro/images/open.gif".
 */
public class ResourceManager 
{
	private static ResourceManager	instance = new ResourceManager();

	protected ResourceManager()
	{
	}

	public static ResourceManager instance()
	{
		return instance;
	}

	/**
	 * @param id resource identifier
	 * @return absolute class-path resource name for <code>id</code>
	 */
	public String getObsolete( String id )
	{
		return new StringBuffer("/").append(id).toString();
	}

	/**
	 * Inverse of {@link #getObsolete(String)}.
	 * @param name absolute class-path resource name
	 * @return resource identifier for <code>name</code>
	 */
	public String getURI( String name )
	{
		if ( name.startsWith("/") )
			return name.substring(1);
		return name;
	}
}
