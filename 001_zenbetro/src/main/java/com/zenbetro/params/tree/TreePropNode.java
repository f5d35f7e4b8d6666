/*
 * Builds a tree of named, keyed property values, where each node carries display hints (cell
 * editor, renderer, their params and node type), an extra value and an optional checker. setParent
 * keeps parent and child links in step: it detaches a node from its old parent and appends it to
 * the new one, while addNode alone never sets the parent. copyNode rebuilds a whole subtree
 * through reflection, and checkValue walks the subtree running checkers. getPath returns the chain
 * of nodes from the root down to this node.
 */
package com.zenbetro.params.tree;

import com.zenbetro.mvc.checkers.Checker;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TreePropNode 
{
	private TreePropNode			parent;
	private	Vector					childrens;
	private String 					name;
	private String                  key;
	private Object					value;
	private String					shortDescr;
	private String					cellEditor;
	private String					cellRenderer;
	private ArrayList				cellEditorParams;
	private	String					nodeType;
	private	Object					additionalValue;
	private	Checker					valueChecker;
	
	/**
	 * Created from getClass(), so a subclass instance logs under the subclass's name.
	 */
	protected	Log	logger    	= LogFactory.getLog(getClass());

	
	public TreePropNode()
	{
		childrens = new Vector();
	}
	
	public TreePropNode( TreePropNode parent, String key, String name, Object value )
	{
		this();
		this.parent = parent;
		this.name  = name;
		this.key = key;
		this.value = value;
		this.shortDescr = null;
		this.cellEditor = null;
		this.cellRenderer = null;
		this.cellEditorParams = null;
		this.additionalValue = null;
		this.valueChecker = null;
	}
	
	public TreePropNode copyNode( TreePropNode newParent )
	{
		TreePropNode node = null;
		
		try
		{
			// Needs a public no-argument constructor on the runtime class; without one, the outer
			// catch logs the error and null is returned.
			node = getClass().getConstructor().newInstance();
			// Also appends the new node to newParent's children.
			node.setParent( newParent );
			node.setName(getName());
			node.setKey( getKey() );
			
			if ( value != null )
			{
				try
				{
					Class cls = value.getClass();
					// Tries a copy constructor first, then a String constructor fed with toString,
					// and last shares the same object. A String copies through the first form. An
					// Integer has no Integer(Integer) constructor, so it is rebuilt from its text,
					// and a PColor is rebuilt from its "#rrggbb" text.
					Constructor ctr = cls.getConstructor( new Class[]{cls} );				
					node.setValue(ctr.newInstance( new Object[]{value}));
				}
				catch ( Exception ex )
				{
					try
					{
						Constructor str_ctr = value.getClass().getConstructor( new Class[]{String.class} );
						node.setValue(str_ctr.newInstance( new Object[] {value.toString()}));
							
					}
					catch ( Exception exx )
					{
						node.setValue(value);
						
						logger.trace( new StringBuffer("Couldn't copy value ")
										.append(value.getClass().getName()).toString() );
					}
				}
			}
			node.setShortDescription( getShortDescription() );
			node.setCellEditor(getCellEditor());
			// The params list, like the checker below, is passed on by reference, so the copy and
			// the original share it.
			node.setCellEditorParams(getCellEditorParams());
			node.setCellRenderer(getCellRenderer());
			node.setNodeType(getNodeType());
			if ( additionalValue != null )
			{
				try
				{

					Class cls = additionalValue.getClass();
					Constructor ctr = cls.getConstructor( new Class[]{cls} );				
					node.setAdditionalValue(ctr.newInstance( new Object[]{additionalValue}));
				}
				catch ( Exception ex )
				{
					try
					{
						Constructor str_ctr = additionalValue.getClass().getConstructor( new Class[]{String.class} );
						node.setAdditionalValue(str_ctr.newInstance( new Object[] {additionalValue.toString()}));
								
					}
					catch ( Exception exx )
					{
						node.setAdditionalValue(additionalValue);
								
						logger.trace( new StringBuffer("Couldn't copy additional value ")
										.append(additionalValue.getClass().getName()).toString() );
					}

				}
			}
			node.setValueChecker(getValueChecker());

			// Clears any children the constructor gave the new node, so only the copied ones below
			// remain.
			node.removeAllNodes();
			for ( int i=0; i<getNodeNum(); i++ )
			{
				// Each child copy attaches itself to node through setParent, which keeps the
				// children in their order.
				getNode(i).copyNode( node );
			}
			return node;
		}
		catch ( Exception ex )
		{
			logger.error( "Error copying treepropnod", ex );
		}
		
		return node;
	}
	
	public boolean equals( Object obj )
	{
		
		logger.trace( new StringBuffer("TreePropNode @")
					.append(this.hashCode())
					.append(" comp to obj @")
					.append(java.util.Objects.hashCode(obj)).toString() );
			
		
		if ( obj == this )
		{
			logger.trace( "node==this" );
			return true;
		}
		if ( !( obj instanceof TreePropNode) )
		{
			logger.trace( "obj !instanceof TreePropData" );
			return false;
		}		
		TreePropNode data = (TreePropNode)obj;
		
		
		// Children are compared first, recursively and in order, so a difference anywhere in the
		// subtree ends the comparison.
		if ( getNodeNum() != data.getNodeNum() )
		{
			logger.trace( "node number different" );
			
			return false;
		}
		
		
		for ( int i=0; i<getNodeNum(); i++ )
		{
			logger.trace( new StringBuffer ( "comp subnode #" )
					 			.append(i)
					 			.append(" ------------>").toString() );
			
			if ( !getNode(i).equals(data.getNode(i)) )
			{
				return false;
			}
			logger.trace( "-------------- ------------<"  );
		}

		// A null field matches only a null field.
		if ( !java.util.Objects.equals( name, data.getName() ) )
		{
			logger.trace( "node name different" );
			return false;
		}
		if ( !java.util.Objects.equals( key, data.getKey() ) )
		{
			logger.trace( "node key different" );
			return false;
		}
		if ( !java.util.Objects.equals( value, data.getValue() ) )
		{
			logger.trace( "node value different" );
			return false;
		}
		// Only whether a parent exists is compared, not the parent itself, because comparing
		// parents would walk back down into children already compared. The short description,
		// editor, renderer, node type, additional value and checker are not compared.
		if ( ( parent == null ) != ( data.getParent() == null ) )
		{
			logger.trace( "node parent==null different" );
			return false;
		}
		return true;
	}

	public boolean checkValue()
	{
		// A node with no checker passes on its own. The loop stops at the first child subtree that
		// fails, so later children are not checked.
		boolean ret = true;
		
		if ( getValueChecker() != null )
		{
			ret = getValueChecker().check(getValue());
		}
		// The children's values must pass their own checkers too.
		for ( int i=0; ret && i<getNodeNum(); i++ )
		{
			ret = getNode(i).checkValue();
		}
		
		return ret;
	}

	public void dump()
	{
		// Logs the subtree depth-first, with opening and closing markers around each node's
		// children.
		logger.debug( new StringBuffer(">>>>>>>>>>>> @")
					.append(this.hashCode())
					.append("  Node = ")
					.append(getName())
					.append("  key = ")
					.append(getKey())
					.append("  Val = ")
					.append(getValue())
					.append("    nodeNum = ")
					.append(getNodeNum())
					.append("  >>>>>>>>>").toString() );
		
		for ( int i=0; i<getNodeNum(); i++ )
		{
			getNode(i).dump();
		}
		logger.debug( new StringBuffer ( "<<<<<<<<<<<< Node = ")
					.append(getName())
					.toString() );
	}
	
	public TreePropNode getParent() 
	{
		return parent;
	}
	public void setParent(TreePropNode parent) 
	{
		// Passing the current parent again moves this node to the end of its siblings; passing
		// null only detaches it.
		if ( this.parent != null )
			this.parent.removeNode(this);
		
		this.parent = parent;
		
		if ( this.parent != null )
			this.parent.addNode(this);
	}	
	
	public void addNode( TreePropNode node )
	{
		childrens.add( node );
	}
	
	public void removeNode( TreePropNode node )
	{
		// Removed by identity, as Vector.remove's equals could take another child that compares
		// equal to node.
		childrens.removeIf( child -> child == node );
	}

	public int getNodeNum()
	{
		return childrens.size();
	}
	
	public TreePropNode getNode( int i )
	{
		return (TreePropNode)childrens.get(i);
	}
	
	public void removeAllNodes()
	{
		// Walks from the end so that removals don't shift the indexes still to be visited.
		for ( int i=getNodeNum()-1; i>=0; i-- )
		{
			removeNode( getNode(i) );
		}
	}
	
	public String toString()
	{
		// A node with no name prints as an empty string rather than "null".
		if ( getName() == null )
		{
			return "";
		}
		return getName();
	}
	
	public String getName() 
	{
		return name;
	}
	public void setName(String name) 
	{
		this.name = name;
	}
	public String getKey() 
	{
		return key;
	}
	public void setKey(String key) 
	{
		this.key = key;
	}
	
	
	
	public Object getValue() 
	{
		return value;
	}
	public void setValue(Object value) 
	{
		this.value = value;
	}
	public String getShortDescription() 
	{
		return shortDescr;
	}
	public void setShortDescription(String shortDescr) 
	{
		this.shortDescr = shortDescr;
	}

	public String getNodeType() 
	{
		return nodeType;
	}
	public void setNodeType(String nodeType) 
	{
		this.nodeType = nodeType;
	}
	public void setAdditionalValue( Object value )
	{
		this.additionalValue = value;
	}
	public Object getAdditionalValue( )
	{
		return this.additionalValue;
	}
	
	public void setValueChecker( Checker checker )
	{
		this.valueChecker = checker;
	}
		
	public Checker getValueChecker()
	{
		return this.valueChecker;
	}
	
	public String getCellEditor() 
	{
		return cellEditor;
	}
	public void setCellEditor(String cellEditor) 
	{
		this.cellEditor = cellEditor;
	}			
	public String getCellRenderer() 
	{
		return cellRenderer;
	}
	public void setCellRenderer(String cellRenderer) 
	{
		this.cellRenderer = cellRenderer;
	}			

	public ArrayList getCellEditorParams() 
	{
		return cellEditorParams;
	}
	public void setCellEditorParams(ArrayList params) 
	{
		this.cellEditorParams = params;
	}
	
	public TreePropNode[] getPath() 
	{
		return getPathToRoot(this, 0);
	}
	
	protected TreePropNode[] getPathToRoot( TreePropNode aNode, int depth) 
	{
		TreePropNode[]              retNodes;
        // Recurse up to the root; the array is allocated there with the
        // full depth and filled in from the root down on the way back.
        if(aNode == null) {
			// Only a direct call with a null node and depth 0 returns null; getPath starts from
			// this, so its array has at least one element.
			if(depth == 0)
			    retNodes = null;
			else
			    retNodes = new TreePropNode[depth];
        }
        else {
			depth++;
			retNodes = getPathToRoot(aNode.getParent(), depth);
			// For root R, child C and grandchild G, getPath on G reaches null at depth 3 and
			// builds an array of 3. On the way back, R goes to 3-3=0, C to 3-2=1 and G to 3-1=2.
			retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
	}	
}
