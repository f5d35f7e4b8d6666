/*
 * Extends a property node with table columns: one column index shows the node's name, another its
 * value, and a flag decides whether the value column is active. getValueAt, setValueAt and the
 * editor and renderer lookups all go through isValueColumn. A node that is not editable therefore
 * shows null in its value column, ignores edits there and offers no editor or renderer for it.
 * copyNode and equals add these three settings to the base class's copying and comparison.
 */
package com.zenbetro.params.tree;

public class TreeTablePropNode extends TreePropNode 
{
	/**
	 * -1 matches no non-negative column index, so until these are set, every column reads as null.
	 */
	private	int		nameColumn = -1;
	private int		valueColumn = -1;

		
	private	boolean	isEditable = true;
	
	
	public TreeTablePropNode()
	{
	}
	
	public TreeTablePropNode( TreePropNode parent, String key, String name, Object value )
	{
		super(parent, key, name, value);
	}
	
	public Object getValueAt( int i )
	{
		// The name column is tested first, so if both indexes are equal the name is returned.
		if ( i == nameColumn )
		{
			return getName();
		}
		else if ( isValueColumn(i) )
		{
			return getValue();
		}
		
		return null;
	}

	public void setValueAt( Object obj, int i )
	{
		if ( isValueColumn(i) )
		{
			setValue(obj);
		}
	}

	public String getColumnCellEditor( int i )
	{
		if ( isValueColumn(i) )
		{
			return getCellEditor();
		}
		
		return null;
	}

	public String getColumnCellRenderer( int i )
	{
		if ( isValueColumn(i) )
		{
			return getCellRenderer();
		}
		
		return null;
	}
	
		
	protected boolean isValueColumn( int i )
	{
		if ( getIsEditable() )
			if ( i == getValueColumn() )
				return true;
		
		return false;
	}
	
	public void setNameColumn( int column )
	{
		this.nameColumn = column;
	}
	
	public int getNameColumn()
	{
		return nameColumn;
	}
		

	public void setValueColumn( int column )
	{
		this.valueColumn = column;
	}
	
	public int getValueColumn()
	{
		return valueColumn;
	}
		
	public void setIsEditable( boolean isEditable )
	{
		this.isEditable = isEditable;
	}
	
	public boolean getIsEditable()
	{
		return isEditable;
	}	
	
	public TreePropNode copyNode( TreePropNode parent )
	{
		TreePropNode node = super.copyNode(parent);
		
		
		((TreeTablePropNode)node).setNameColumn(this.getNameColumn());
		((TreeTablePropNode)node).setValueColumn(this.getValueColumn());
		((TreeTablePropNode)node).setIsEditable(this.getIsEditable());
		
		return node;
	}	

	public boolean equals( Object obj )
	{
		// The base comparison of children, name, key and value runs first; the column settings are
		// compared only after it passes.
		if ( !super.equals(obj) )
			return false;
		
		logger.trace( new StringBuffer("TreeTablePropNode @")
				.append(this.hashCode())
				.append(" comp to obj @")
				.append(obj.hashCode()).toString() );
	
		
		if ( !( obj instanceof TreeTablePropNode) )
		{
			logger.trace( "obj !instanceof TreeTablePropNode" );
			return false;
		}		
		TreeTablePropNode data = (TreeTablePropNode)obj;
		
		if ( nameColumn != data.getNameColumn() )
		{
			logger.trace( new StringBuffer ( "nameColumn --> " )
							.append(nameColumn)
							.append(" != ")
							.append(data.getNameColumn()).toString() );
			
			
			return false;
		}

		if ( valueColumn != data.getValueColumn() )
		{
			logger.trace( new StringBuffer ( "valueColumn --> " )
							.append(valueColumn)
							.append(" != ")
							.append(data.getValueColumn()).toString() );
			
			
			return false;
		}

		if ( isEditable != data.getIsEditable() )
		{
			logger.trace( new StringBuffer ( "nameColumn --> " )
							.append(nameColumn)
							.append(" != ")
							.append(data.getNameColumn()).toString() );
			
			
			return false;
		}
		
		
		return true;
	}
}
