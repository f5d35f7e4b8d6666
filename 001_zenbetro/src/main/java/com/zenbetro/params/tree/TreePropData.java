/*
 * Holds a property tree's root node, a list of columns and the factory that describes node types.
 * Column names and types live in two vectors that addColumn fills together, so index i means the
 * same column in both. The copy constructor copies the columns, reuses the same factory object and
 * deep-copies the tree through copyNode. equals compares the columns in order and then the two
 * trees.
 */
package com.zenbetro.params.tree;

import java.util.Vector;

public class TreePropData 
{
	private TreePropNode		rootNode;
	
	
	private Vector				columnNames;
	private Vector				columnTypes;
	
	private TreePropNodeDefinitionFactory	defFactory;
	
	public TreePropData()
	{
		columnNames = new Vector();
		columnTypes = new Vector();
		
		defFactory = new TreePropNodeDefinitionFactory();		
	}

	public TreePropData( TreePropNode rootNode )
	{
		this();
		this.rootNode = rootNode;
	}

	public TreePropData( TreePropData data )
	{
		this();
		for ( int i=0; i<data.getColumnNum(); i++ )
		{
			addColumn( data.getColumnName(i), data.getColumnType(i) );
		}
		
		// The factory is shared rather than copied, and the copied root gets no parent.
		this.defFactory = data.getNodeDefinitionFactory();
		TreePropNode root = data.getRootNode();
		if ( root != null )
			this.rootNode = root.copyNode(null);
		else
			this.rootNode = null;
	}
	
	public TreePropNode getRootNode() 
	{
		return rootNode;
	}
	public void setRootNode(TreePropNode rootNode) 
	{
		this.rootNode = rootNode;
	}
	
	public int getColumnNum()
	{
		return columnNames.size();
	}
	
	
	public String getColumnName( int i)
	{
		return (String)columnNames.get(i);
	}

	public Class getColumnType( int i )
	{
		return (Class)columnTypes.get(i);
	}
	
	public void addColumn( String name, Class type )
	{
		columnNames.add(name);
		columnTypes.add(type);
	}
	
	public void setNodeDefinitionFactory( TreePropNodeDefinitionFactory def )
	{
		this.defFactory = def;
	}
	public TreePropNodeDefinitionFactory getNodeDefinitionFactory( )
	{
		return this.defFactory;
	}
	
	public boolean checkData()
	{
		// Every node's checker runs, the children's too; data with no root node has nothing to fail.
		return rootNode == null || rootNode.checkValue();
	}
	
	public boolean equals( Object obj )
	{
		if ( obj ==  this )
			return true;
		
		if ( !( obj instanceof TreePropData) )
			return false;
			
		TreePropData data = (TreePropData)obj;
		
		if ( data.getColumnNum() != this.getColumnNum() )
			return false;
		
		// Columns must match in the same order; the same names in a different order count as
		// different.
		for ( int i=0; i<data.getColumnNum(); i++ )
		{
			if (!getColumnName(i).equals(data.getColumnName(i)) 
				|| !getColumnType(i).equals(data.getColumnType(i)) )
				return false;
		}
		
		
		// hashCode is not overridden alongside equals.
		return rootNode == null ? data.getRootNode() == null : rootNode.equals(data.getRootNode());
	}
}
