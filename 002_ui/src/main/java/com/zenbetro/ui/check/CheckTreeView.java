package com.zenbetro.ui.check;

import com.zenbetro.ui.ActionBroadcaster;
import com.zenbetro.ui.FactoryException;
import com.zenbetro.ui.PopupManager;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.ui.TreeSelectionManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Class <code>CheckTreeView</code> is a JPanel that has a tree with
 * a toolbar above.
 */
public class CheckTreeView extends JPanel implements ActionListener, ActionBroadcaster
{

	BorderLayout borderLayout = new BorderLayout();
	/**
	 * The tree model
	 */
	protected DefaultTreeModel checkTreeModel;
	/**
	 * The tree with check boxes
	 */
	protected CheckTree checkTree = new CheckTree();
	/**
	 * The scroll pane to support big trees
	 */
	JScrollPane checkTreeScrollPane = new JScrollPane(checkTree);
	/**
	 * The Toolbar above the tree
	 */
	JToolBar toolBar = new JToolBar();
	/**
	 * The toolbar manager
	 */
	ToolbarManager toolbarManager;
	/**
	 * The listener that updates the toolbar with the selection
	 */
	TreeSelectionManager treeSelectionManager;
	/**
	 * The popup manager
	 */
	PopupManager popupManager;
	/**
	 * The actions used to populate the toolbar
	 */
	Action[] toolbarActions;
	/**
	 * The actions used to populate the popup
	 */
	Action[] popupActions;
	/**
	 * The comparator to use to sort the nodes.
	 */
	protected Comparator comparator;
	/**
	 * The root node used in a lazy initialization. If it is
	 * <code>null</code>, the root node is created by the
	 * <code>rootNodeFactory</code>.
	 */
	protected MutableTreeNode lazyRoot;
	/**
	 * The factory that create the root node
	 */
	protected RootTreeNodeFactory rootNodeFactory;

	/** The object target for the factory.
	 * @see #CheckTreeView(RootTreeNodeFactory,Object)
	 */
	protected Object target;

	/**
	 * The list of the checked nodes, updated internally
	 */
	private ArrayList checkedNodes = new ArrayList();
	
	/**
	 * The listeners notified when a node is checked or unchecked.
	 */
	private transient Vector actionListeners;

	/**
	 * Construct a <code>CheckTreeView</code> with the specified factory.
	 * <br><br>
	 * The tree will be populated immediately on the factory values.
	 *
	 * @param rootNodeFactory the factory that will create the root node
	 * @param target the object target for the factory
	 *
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[])
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[],Action[])
	 */
	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target)
	{
		this(rootNodeFactory,target,null, null, null);
	}

	/**
	 * Construct a <code>CheckTreeView</code> with the specified factory
	 * and toolbar actions.
	 * The toolbar can later be reset using the {@link #setToolbarActions(Action[])}.
	 * <br><br>
	 * The tree will be populated immediately on the factory values.
	 *
	 * @param rootNodeFactory the factory that will create the root node
	 * @param target the object target for the factory
	 * @param toolbarActions the actions to display in the toolbar
	 *
	 * @see #CheckTreeView(RootTreeNodeFactory,Object)
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[],Action[])
	 */
	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target, Action[] toolbarActions)
	{
		this(rootNodeFactory,target,toolbarActions,null, null);
	}

	/**
	 * Construct a <code>CheckTreeView</code> and populate the tree
	 * immediately using the factory.
	 *
	 * @param rootNodeFactory the factory that will create the root node
	 * @param target the object target for the factory
	 * @param toolbarActions the actions to display in the toolbar
	 * @param popupActions the actions to display in the popup menu
	 *
	 * @see #CheckTreeView(RootTreeNodeFactory,Object)
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[])
	 */
	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target, Action[] toolbarActions, Action[] popupActions)
	{
		this(rootNodeFactory,target,toolbarActions,popupActions, null);
	}

	/**
	 * Construct a <code>CheckTreeView</code>.
	 * <br><br>
	 * If <code>lazyRoot</code> is <code>null</code>, the tree is populated
	 * immediately using the factory; otherwise <code>lazyRoot</code> is
	 * used as the root node.
	 *
	 * @param rootNodeFactory the factory that will create the root node
	 * @param target the object target for the factory
	 * @param toolbarActions the actions to display in the toolbar
	 * @param popupActions the actions to display in the popup menu
	 * @param lazyRoot the root node for lazy initialization
	 *
	 * @see #CheckTreeView(RootTreeNodeFactory,Object)
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[])
	 */
	public CheckTreeView
	(
		RootTreeNodeFactory rootNodeFactory,
		Object target,
		Action[] toolbarActions,
		Action[] popupActions,
		MutableTreeNode lazyRoot
	)
	{
		if (rootNodeFactory == null)
		{
			throw new IllegalArgumentException("Root node factory missing.");
		}
		this.rootNodeFactory = rootNodeFactory;
		this.target = target;
		this.lazyRoot = lazyRoot;
		// Installs the default comparator, so comparator is never null after construction and can
		// be passed straight to CheckUtils.
		setComparator(null);
		// Any failure while building the view or the root node is only printed. The constructor
		// still returns, and the tree or the toolbar may then be left empty.
		try
		{
			// init() runs first so that the tree and its selection model are fully set up before
			// the toolbar and popup managers attach listeners to them.
			init();
			setToolbarActions(toolbarActions);
			setPopupActions(popupActions);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void init() throws Exception
	{
		setLayout(borderLayout);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		add(toolBar, BorderLayout.NORTH);

		MutableTreeNode root;
		if (lazyRoot == null)
		{
			root = rootNodeFactory.createNode(target);
		}
		else
		{
			root = lazyRoot;
		}
		checkTreeModel = new DefaultTreeModel(root);
		// The view hears the nodes' check events and lists the checked ones of this tree afresh.
		addActionListenerTo(root);
		checkedNodes.clear();
		updateCheckedNodesList(root);
		checkTree.setModel(checkTreeModel);
		// The root is hidden, so the visible top level is the root's children.
		checkTree.setRootVisible(false);
		// Single selection keeps exactly one selected path for the toolbar and popup managers to
		// work on.
		checkTree.getSelectionModel().setSelectionMode
        (
    		TreeSelectionModel.SINGLE_TREE_SELECTION
        );

		add(checkTreeScrollPane,  BorderLayout.CENTER);
	}

	protected void addActionListenerTo(TreeNode node)
	{
		if (node instanceof ActionBroadcaster)
		{
			((ActionBroadcaster) node).addActionListener(this);
		}
		// Recurses into every descendant, so one call on the root covers the whole tree.
		for (int i=0; i<node.getChildCount(); i++)
		{
			addActionListenerTo(node.getChildAt(i));
		}
	}

	protected void updateCheckedNodesList(TreeNode node)
	{
		if (node instanceof CheckTreeNode)
		{
			CheckTreeNode n = (CheckTreeNode)node;
			if (n.isChecked())
			{
				// Keeps each node in the list at most once, even when this walk runs again after a
				// refresh.
				if (!checkedNodes.contains(n))
				{
					checkedNodes.add(n);
				}
			}
			else
			{
				// Has no effect if the node was not in the list.
				checkedNodes.remove(n);
			}
		}
		for (int i=0; i<node.getChildCount(); i++)
		{
			updateCheckedNodesList(node.getChildAt(i));
		}
	}

	public void expandNodes(List nodeList)
	{
		Iterator iter = nodeList.iterator();
		while (iter.hasNext())
		{
			Object obj = iter.next();
			if (!(obj instanceof CheckTreeNode))
			{
				continue;
			}
			CheckTreeNode node = (CheckTreeNode)obj;
			// Only the parent is expanded, which makes the node itself visible without expanding
			// its own children. Entries that are not CheckTreeNodes are skipped.
			if (node.getParent() instanceof DefaultMutableTreeNode)
			{
				checkTree.expandPath
				(
			        new TreePath
			        (
						((DefaultMutableTreeNode)node.getParent()).getPath()
					)
				);
			}
		}
	}

	/**
	 * Reset the actions of the toolbar using the param
	 * <code>toolbarActions</code> . <br>
	 * Display the actions as buttons.
	 *
	 * @param toolbarActions the action to display as buttons
	 *
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[])
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[],Action[])
	 */
	public void setToolbarActions(Action[] toolbarActions)
	{
		this.toolbarActions = toolbarActions;
		// The old buttons are always cleared, so passing null leaves an empty toolbar, and the
		// selection no longer refills it with the old actions.
		toolBar.removeAll();
		checkTree.getSelectionModel().removeTreeSelectionListener(treeSelectionManager);
		if ( toolbarActions == null )
		{
			return;
		}
		toolbarManager = new ToolbarManager(toolBar, toolbarActions);
		toolbarManager.update(null);
	
		treeSelectionManager = new TreeSelectionManager(toolbarManager);
		checkTree.getSelectionModel().addTreeSelectionListener(treeSelectionManager); 
	}

	/**
	 * Reset the actions of the popup using the param
	 * <code>popupActions</code> . <br>
	 * Display the actions as popup menu.
	 *
	 * @param popupActions the action to display as popup
	 *
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[])
	 * @see #CheckTreeView(RootTreeNodeFactory,Object,Action[],Action[])
	 */
	public void setPopupActions(Action[] popupActions)
	{
		this.popupActions = popupActions;
		// The popup listener of an earlier call goes, so null leaves no popup.
		for (MouseListener listener : checkTree.getMouseListeners())
			if (listener instanceof CheckTreePopupListener) checkTree.removeMouseListener(listener);
		if ( popupActions == null )
		{
			return;
		}
		popupManager = new CheckTreePopupManager(checkTree, popupActions);
		checkTree.addMouseListener(new CheckTreePopupListener(popupManager));
	}

	/**
	 * Refresh the tree by creating a new root node with the
	 * <em>factory</em> that was specified in the constructor and
	 * merging it into the current tree. The paths expanded before
	 * the refresh are expanded again.
	 * 
	 * @throws FactoryException if the factory fails to create the root node
	 * @throws UnsupportedOperationException if the current or the new root
	 *         node is not a CheckTreeNode
	 * 
	 * @see #minimalRefresh()
	 */
	public void refresh() throws FactoryException, UnsupportedOperationException
	{
		MutableTreeNode newRoot = rootNodeFactory.createNode(target);
		if ( (! (checkTreeModel.getRoot() instanceof CheckTreeNode))
		     || ! (newRoot instanceof CheckTreeNode) )
		{
			throw new UnsupportedOperationException("refresh() suppots only nodes that are instance of com.zenbetro.ui.check.CheckTreeNode"); 
		}
		CheckTreeNode root = (CheckTreeNode)checkTreeModel.getRoot();

		// Expanded paths must be captured before the merge and reload, because reload() collapses
		// the tree. updateNode merges into the existing root, so the node objects in these paths
		// stay valid and can be expanded again unchanged.
		Enumeration expandedPaths = checkTree.getExpandedDescendants(new TreePath(root));

		// Merge, sort, listener registration and checked-list update are done in this order so
		// that nodes added by the merge are also sorted, listened to and counted before the model
		// is reloaded.
		CheckUtils.updateNode(root,(CheckTreeNode) newRoot, comparator);
		CheckUtils.sortTree(root, comparator);
		addActionListenerTo(root);
		// Resynchronises the checked list with the merged tree. Checked nodes are added once, and
		// unchecked ones are dropped.
		updateCheckedNodesList(root);
		checkTreeModel.reload();

		if ( expandedPaths != null )
		{
			while ( expandedPaths.hasMoreElements() )
			{
				TreePath path = (TreePath) expandedPaths.nextElement();
				checkTree.expandPath(path);
			}
		}

		checkTree.invalidate();
		checkTree.repaint();
	}
	

	/**
	 * Rebuild the tree model and expand again the paths that were
	 * expanded before, as long as nodes with equal user objects
	 * still exist.
	 * <br>
	 * Errors while rebuilding the model are ignored.
	 *
	 * @throws FactoryException declared for compatibility with {@link #refresh()}
	 * @throws UnsupportedOperationException if the root node is not a CheckTreeNode
	 * 
	 * @see #refresh()
	 */
	public void minimalRefresh() throws FactoryException, UnsupportedOperationException
	{
		if ( ! (checkTreeModel.getRoot() instanceof CheckTreeNode) )
		{
			throw new UnsupportedOperationException("refresh() suppots only nodes that are instance of com.zenbetro.ui.check.CheckTreeTableNode"); 
		}
		CheckTreeNode root = (CheckTreeNode)checkTreeModel.getRoot();

		Enumeration expandedPaths = checkTree.getExpandedDescendants(new TreePath(root));
		try
		{
			// Rebuilds the whole model from the factory, or from lazyRoot if one was given. The
			// old nodes are discarded, so the saved paths no longer point into the model. They are
			// mapped onto the new nodes by user object below. init() also adds the toolbar and
			// scroll pane again, and BorderLayout replaces whatever was in the NORTH and CENTER
			// regions.
			init();
		}
		catch(Exception e)
		{
		}
		
		// expand previous paths if they still exists
		if ( expandedPaths != null )
		{
			while ( expandedPaths.hasMoreElements() )
			{
				TreePath path = (TreePath) expandedPaths.nextElement();
				
				// The rebuilt path starts at the new root, and expandNode starts matching at index
				// 1 because index 0 of the old path is the old root.
				TreePath newPath = new TreePath(checkTreeModel.getRoot());
				newPath = expandNode(path, (CheckTreeNode)checkTreeModel.getRoot(), 1, newPath);
				
				checkTree.expandPath(newPath);
			}
		}

		checkTree.invalidate();
		checkTree.repaint();
	}

	private TreePath expandNode(TreePath path, CheckTreeNode node, int i, TreePath newPath)
	{
		// Stops when the old path is used up. If some level has no child with an equal user
		// object, the prefix matched so far is returned, so the deepest surviving ancestor is
		// expanded instead.
		if ( path == null || node == null || path.getPathCount() <= i )
		{
			return newPath;
		}
		
		// Nodes are matched through equals() on their user objects, not by identity. The first
		// matching child wins, so duplicate user objects among siblings always resolve to the
		// first one.
		CheckTreeNode old = (CheckTreeNode)path.getPathComponent(i);
		Object oldUserObject = old.getUserObject();
		
		for ( int j = 0; j < node.getChildCount(); j++ )
		{
			CheckTreeNode newNode = (CheckTreeNode)node.getChildAt(j);
			Object newUserObject = newNode.getUserObject();
			
			if ( oldUserObject.equals(newUserObject) )
			{
				newPath = newPath.pathByAddingChild(newNode);
				newPath = expandNode(path, newNode, i + 1, newPath);
				break;
			}
		}
		
		return newPath;
	}

	/**
	 * Return the list of the checked nodes in the tree.<br>
	 * This list is managed internally so it is returned immediately
	 * without the need to recurse through the tree. <br>
	 * The returned list is a copy of the internal one.
	 */
	public synchronized List getCheckedNodes()
	{
		// A shallow copy: callers may change the returned list freely, but the node objects in it
		// are shared with the tree.
		return (List) checkedNodes.clone();
	}

	/**
	 * Return the tree
	 */
	public CheckTree getTree()
	{
		return checkTree;
	}
	
	
	/**
	 * Return the toolbar manager
	 */
	public ToolbarManager getToolbarManager()
	{
		return toolbarManager;
	}

	/**
	 * Return the popup manager
	 */
	public PopupManager getPopupManager()
	{
		return popupManager;
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		if (actionListeners != null && actionListeners.contains(l))
		{
			// Copy-on-write: the Vector is replaced rather than changed in place, so a
			// fireActionPerformed loop already running keeps its own unchanged snapshot.
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
	
			actionListeners = v;
		}
	}
	
	public synchronized void addActionListener(ActionListener l)
	{
		// A listener that is already registered is not added twice, and then the field keeps its
		// old Vector.
		Vector v = (actionListeners == null) ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l))
		{
			v.addElement(l);
			actionListeners = v;
		}
	}
	
	protected void fireActionPerformed(String actionName)
	{
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName));
	}

	protected void fireActionPerformed(ActionEvent e)
	{
		if (actionListeners != null)
		{
			// Iterates over the snapshot taken here. Listeners added or removed during
			// notification take effect only from the next event.
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	/** 
	 * Updates the list of checked nodes when a CheckTreeNode contained
	 * in this tree is checked or unchecked, and forwards the event to
	 * the listeners of this view.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!(e.getSource() instanceof CheckTreeNode))
		{
			// only events coming from a CheckTreeNode are handled
			return;
		}
		synchronized (checkedNodes)
		{
			// Only these two exact commands update the list and are forwarded. Any other command
			// from a node is ignored and not passed on.
			if ("node checked".equals(e.getActionCommand()))
			{
				if (!checkedNodes.contains(e.getSource()))
				{
					checkedNodes.add(e.getSource());
				}
				
				// The original event is forwarded, so listeners see the node as the source, not
				// this view.
				fireActionPerformed(e);
			}
			else if ("node unchecked".equals(e.getActionCommand()))
			{
				checkedNodes.remove(e.getSource());
				
				fireActionPerformed(e);
			}
		}
	}

	/**
	 * Return the comparator currently in use, that will be used to
	 * sort the nodes of this tree.
	 */
	public Comparator getComparator()
	{
		return this.comparator;
	}
	/**
	 * Sets the comparator to use to sort the nodes of this tree.<br>
	 * If set to <code>null</code> then
	 * {@link CheckUtils#DEFAULT_COMPARATOR} is used.
	 */
	public void setComparator(Comparator comparator)
	{
		// Passing null restores CheckUtils.DEFAULT_COMPARATOR instead of storing null.
		if (comparator != null)
		{
			this.comparator = comparator;
		}
		else
		{
			this.comparator = CheckUtils.DEFAULT_COMPARATOR;
		}
	}
	
	public RootTreeNodeFactory getRootNodeFactory()
	{
		return rootNodeFactory;
	}

}
