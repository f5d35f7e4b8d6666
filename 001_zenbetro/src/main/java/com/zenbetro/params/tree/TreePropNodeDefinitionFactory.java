/*
 * Supplies, for each node type, action listeners, selectability and the node types acceptable for
 * selection. Every method here returns null or false, so this base gives no listeners and no
 * selectable nodes.
 */
package com.zenbetro.params.tree;

import java.util.List;
import java.util.Map;

public class TreePropNodeDefinitionFactory 
{
	public String getDefaultNodeActionListener( String nodetype )
	{
		return null;
	}

	public Map getSingleNodeActionListeners( String nodetype )
	{
		return null;
	}

	public Map getMultipleNodeActionListeners( List nodetypes )
	{
		return null;
	}
	
	public boolean getNodeSelectable( String nodetype )
	{
		return false;
	}
	
	public List getSlectionAcceptableNodeTypes( List nodetypes )
	{
		return null;
	}
	
	
}
