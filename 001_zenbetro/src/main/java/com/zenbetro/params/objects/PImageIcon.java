/*
 * Loads an icon from the classpath resource that ResourceManager's getObsolete gives for the
 * string, and uses the same text as the description, which toString then maps through getURI.
 */
package com.zenbetro.params.objects;

import com.zenbetro.utils.ResourceManager;

import javax.swing.ImageIcon;

public class PImageIcon extends ImageIcon 
{

	public PImageIcon( String str)
	{
		super( PImageIcon.class.getResource(ResourceManager.instance().getObsolete(str)),
					ResourceManager.instance().getObsolete(str) );
	}

	public String toString()
	{
		return ResourceManager.instance().getURI(super.toString());
	}
}
