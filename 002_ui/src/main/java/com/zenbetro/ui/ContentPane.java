/*
 * Shows either an empty placeholder or a JTabbedPane of views, switching between them with a
 * CardLayout. openTab resolves a target and asks the ViewManager for a view of it. It then either
 * adds a tab or reuses the tab already showing a node with an equal user object. Per-tab data
 * (report type, tree node, gantt item) is kept in maps keyed by Integer tab index, and closeTab
 * shifts those entries down so they stay aligned with the tabs. A model change listener copies the
 * selected tab's report type into comboPos, and the popup actions close one tab or all tabs.
 */
package com.zenbetro.ui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The pane supporting multiple tabs.
 */
public class ContentPane extends JPanel implements ActionListener {

  /**
   * Default popup labels, used when the constructor receives a null or empty label.
   */
  public static final String CLOSE_ALL="Close all"; //NOI18N
  public static final String CLOSE="Close"; //NOI18N

  private ViewManager viewManager;
  private ToStringProvider toStringProvider;
  private IconProvider iconProvider;
  /**
   * Keyed by Integer tab index when closeTab shifts entries, although setGanttItem accepts any
   * key.
   */
  private HashMap ganttItems = new HashMap();
  /**
   * Read by findTabbedPaneForId, findNodeIdOfTarget and closeTab(TreeNodeId) to go from a node id
   * to its target.
   */
  private HashMap targetsAdded=new HashMap(); //id -> target
  /**
   * openTab and closeTab(String,int) key this map by tab title with the tab component as value,
   * while findTabbedPaneForId and closeTab(TreeNodeId) look it up by target.
   */
  private Map tabbedPanesAdded=new HashMap();
  /**
   * Tab index (Integer) to report type string; the change listener reads it to update comboPos.
   */
  private Map reportTypes=new HashMap();
  private Map customReports=new HashMap();
  /**
   * Tab index (Integer) to the DefaultMutableTreeNode shown there; openTab searches it to find an
   * already open node.
   */
  private Map projects = new HashMap();
  private HashMap allTasks = new HashMap();

  private SplitPaneManager splitPaneManager;
  /**
   * Updated by every openTab call that gets far enough to build a TreeNodeId.
   */
  private TreeNodeId lastOpenedId;

  private String closeLabel;
  private String closeAllLabel;
  private JComboBox cbActions;
  private JComboBox cbCalendar;

  CardLayout cardLayout1 = new CardLayout();
  JPanel emptyPanel = new JPanel();
  JTabbedPane contentTabbedPane = new JTabbedPane(JTabbedPane.TOP);
  MouseListener contentPanePopupListener=null;
  PopupManager popupManager=null;
  Action[] actions=null;
  private String comboPos;
  /**
   * Set false by each completed openTab, and back to true by closeAllTabs or when
   * closeTab(TreeNodeId) removes the last tab.
   */
  boolean firstPane = true;

  /**
   * Create.
   */
  public ContentPane(){
    this(null, null);
  }

  /**
   * Create.
   */
  public ContentPane(String closeLabel, String closeAllLabel){
    // The labels must be set before jbInit, because the popup actions built there take closeLabel
    // and closeAllLabel as their names.
    setCloseLabel(closeLabel);
    setCloseAllLabel(closeAllLabel);
    // Passing null installs the default provider, so openTab can always derive a title from a
    // node.
    setToStringProvider(null);
    // A failure in jbInit is only printed; construction continues and the combo boxes are still
    // created.
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
     cbActions = new JComboBox();
     cbActions.setMaximumSize(new Dimension(160, 22));
     cbCalendar = new JComboBox();
     cbCalendar.setMaximumSize(new Dimension(190,22));
  }

  /**
   * Sets the view manager.
   */
  public void setViewManager(ViewManager manager){
    viewManager=manager;
  }

  /**
   * Returns the view manager.
   */
  public ViewManager getViewManager(){
    return viewManager;
  }

  /**
   * Sets the icon provider.
   */
  public void setIconProvider(IconProvider provider){
    iconProvider=provider;
  }

  /**
   * Returns the icon provider.
   */
  public IconProvider getIconProvider(){
    return iconProvider;
  }

  /**
   * Sets the split pane manager.
   */
  public void setSplitPaneManager(SplitPaneManager manager){
    splitPaneManager=manager;
  }

  /**
   * Returns the split pane manager.
   */
  public SplitPaneManager getSplitPaneManager(){
    return splitPaneManager;
  }

  /**
   * Return tabbed pane.
   */
  public JTabbedPane getTabbedPane(){
    return contentTabbedPane;
  }

  /**
   * Returns the target associated with the tabbed pane.
   */
  public Object findTargetOfChild(JTabbedPane jTabbedPane){
    // Linear scan of the values; returns the first key whose value equals the pane, or null when
    // none matches.
    Iterator iter=tabbedPanesAdded.entrySet().iterator();
    Map.Entry entry;
    do{
      if(!iter.hasNext()) return null;
      entry=(Map.Entry)iter.next();
    }
    while(!entry.getValue().equals(jTabbedPane));
    return entry.getKey();
  }

  public JTabbedPane findTabbedPaneForId(TreeNodeId id){
    // Two-step lookup: node id to target, then target to pane; either miss yields null.
    Object target=targetsAdded.get(id);
    if(target==null) return null;
    return (JTabbedPane)tabbedPanesAdded.get(target);
  }

  public Object getProjectId(int key) {
	  if (projects.containsKey(new Integer(key))) return projects.get(new Integer(key));
	  return null;
  }

  public boolean selectView(TreeNodeId id,Component view){
    JTabbedPane tabbedPane=findTabbedPaneForId(id);
    if(tabbedPane!=null){
      // indexOfComponent gives -1 when the view is not in the pane, and the index overload then
      // rejects it and returns false.
      int index=tabbedPane.indexOfComponent(view);
      return selectView(id,index);
    }
    else return false;
  }

  public boolean selectView(TreeNodeId id,int viewIndex){
    boolean selectSucceeded = false;
    JTabbedPane tabbedPane=findTabbedPaneForId(id);
    if(tabbedPane!=null){
      // Accepts only 0 <= viewIndex < component count, so nothing is selected for -1 or a stale
      // index.
      if((viewIndex>-1)&&(viewIndex<tabbedPane.getComponentCount())) {
        tabbedPane.setSelectedIndex(viewIndex);
        selectSucceeded = true;
      }
    }

    return selectSucceeded;
  }

  public TreeNodeId findNodeIdOfTarget(Object target){
    if(target==null) return null;
    // Returns the key of the first matching entry in HashMap iteration order, so which id is
    // returned is unspecified if a target was stored under several ids.
    Iterator iter=targetsAdded.entrySet().iterator();
    Map.Entry entry;
    do{
      if(!iter.hasNext()) return null;
      entry=(Map.Entry)iter.next();
    }
    while(!target.equals(entry.getValue()));
    return (TreeNodeId)entry.getKey();
  }

  public TreeNodeId findNodeIdOfNode(DefaultMutableTreeNode node){
    if(node==null) return null;
    Iterator iter=targetsAdded.keySet().iterator();
    TreeNodeId id;
    do{
      if(!iter.hasNext()) return null;
      id=(TreeNodeId)iter.next();
    }
    while(!node.equals(getLastPathComponent(id)));
    return id;
  }

  protected TreeNode getLastPathComponent(TreeNodeId id){
    // A null or empty path gives null, which never equals a non-null node.
    TreeNode[] path=id.getPath();
    if((path!=null)&&(path.length>0)) return path[path.length-1];
    else return null;
  }

  void jbInit() throws Exception {

    // Two cards, "emptyPanel" and "contentTabbedPane"; the empty card is shown until openTab
    // switches over.
    this.setLayout(cardLayout1);
    emptyPanel.setBackground(UIManager.getColor("TabbedPane.background")); //NOI18N
    // Listening on the model means programmatic setSelectedIndex calls also fire; an index of -1
    // (no selection) leaves comboPos unchanged.
    contentTabbedPane.getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        int index = contentTabbedPane.getSelectedIndex();
        if (index >= 0) {
          String reportType = (String)reportTypes.get(new Integer(index));
          comboPos = reportType;
      }
    }});
    actions = new Action[] {
      new ContentPaneAction(closeLabel){
        public void actionPerformed(ActionEvent e){
          // Closes the selected tab, passing its title as the key into tabbedPanesAdded.
          int tab=contentTabbedPane.getSelectedIndex();
          String name = contentTabbedPane.getTitleAt(tab);
          closeTab(name, tab);
        }
      },
      new ContentPaneAction(closeAllLabel){
        public void actionPerformed(ActionEvent e){
          // Clears the maps and tabs, but leaves firstPane and the visible card as they were.
          targetsAdded.clear();
          tabbedPanesAdded.clear();
          reportTypes.clear();
          projects.clear();
          ganttItems.clear();
          contentTabbedPane.removeAll();
        }

        // Enabled only when more than one tab is open
        public boolean accept(Object target){
          // super.accept requires a JTabbedPane target; the size checks count map entries rather
          // than tabs, so both maps need at least two entries.
          if((!super.accept(target))||((tabbedPanesAdded.size() <= 1) || (reportTypes.size() <= 1))) {
        	  return false;
          }
          else {
        	  return true;
          }
        }
      }
    };
    popupManager=new DefaultPopupManager(actions);
    contentPanePopupListener=new DefaultPopupListener(popupManager);

    contentTabbedPane.addMouseListener(contentPanePopupListener);

    this.add("emptyPanel", emptyPanel); //NOI18N
    this.add("contentTabbedPane", contentTabbedPane); //NOI18N
    // The placeholder is shown until the first openTab.
    cardLayout1.show(this,"emptyPanel"); //NOI18N
  }

  /**
   * Closes the tab and shifts the per-index data of the following tabs down.
   */
  public void closeTab(String name, int tab) {
    tabbedPanesAdded.remove(name);
    reportTypes.remove(new Integer(tab));
    ganttItems.remove(new Integer(tab));
    // The tab is removed before the loop, so getComponentCount already holds the new count there.
    contentTabbedPane.remove(tab);
    projects.remove(new Integer(tab));

    // Moves each entry from index i+1 to i. With projects {0:A,1:B,2:C,3:D} and tab 1 closed, 3
    // tabs remain and the loop runs for i=1..3, giving {0:A,1:C,2:D,3:null}; the last key stays
    // mapped to null.
    for (int i=tab;i< contentTabbedPane.getComponentCount() +1;i++) {
      projects.remove(new Integer(i));
      projects.put(new Integer(i), projects.get(new Integer(i+1)));
      ganttItems.remove(new Integer(i));
      ganttItems.put(new Integer(i), ganttItems.get(new Integer(i+1)));
      reportTypes.remove(new Integer(i));
      reportTypes.put(new Integer(i), reportTypes.get(new Integer(i+1)));
    }

    if (getTabbedPane().getComponentCount() > 0){
      // After a close, the tab to the left is selected.
      if (tab > 0) {
        getTabbedPane().setSelectedIndex(tab -1);
      }
      else {
        // Going through -1 forces a model change even if index 0 was already selected, so the
        // listener refreshes comboPos for the new first tab.
        getTabbedPane().setSelectedIndex(-1);
        getTabbedPane().setSelectedIndex(0);
      }
    }
  }

  public boolean openTab(Component comp, String title, String reportType, String tip){
    // Replaces the content of the selected tab instead of adding one, so at least one tab must
    // exist; any exception from the tab calls turns into false.
    if(contentTabbedPane.getComponentCount() < 1) return false;

    try {
     int index = contentTabbedPane.getSelectedIndex();
     contentTabbedPane.setComponentAt(index, comp);
     contentTabbedPane.setToolTipTextAt(index, tip);
     contentTabbedPane.setSelectedIndex(index);

     tabbedPanesAdded.put(title, comp);
     reportTypes.put(new Integer(index), reportType);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  /**
   * The node's user object becomes the target, and a null title is derived from the node by the
   * ToStringProvider.
   */
  public boolean openNode(DefaultMutableTreeNode node, int place){
    return openTab(node, null, null, place);
  }

  public boolean openNode(DefaultMutableTreeNode node, String title, int place){
    return openTab(node, title, null, place);
  }

  public boolean openNode(DefaultMutableTreeNode node, String title, String reportType, int place){
    return openTab(node, title, reportType, "", null, place); //NOI18N
  }

  public boolean openNode(DefaultMutableTreeNode node, String title, String reportType, String toolTip, int place){
    return openTab(node, title, reportType, toolTip, null, place);
  }

  public TreeNodeId getLastOpenedId(){
    return lastOpenedId;
  }

  public boolean openTab(DefaultMutableTreeNode node, String title, Object target, int place){
    return openTab(node, title, null, "", target, place); //NOI18N
  }

  public boolean openTab(String title, String tip, Object target, int place){
    return openTab(null, title, null, tip, target, place); //NOI18N
  }

  public boolean openTab(DefaultMutableTreeNode node, String title, String reportType, String tip, Object target, int place){

    // The title is derived before the ViewManager check, so a null title with a null node is
    // passed to the provider.
    if(title==null) title=toStringProvider.toString(node);
    if(viewManager==null) throw new IllegalStateException("ViewManager is not defined."); //NOI18N
    // Without an explicit target, the node's user object is used; a missing node or user object
    // returns false before any state changes.
    if(target==null){
      if(node==null) return false;
      Object userObject=node.getUserObject();
      if(userObject==null) return false;
      target=userObject;
    }
    String type="contentTabbedPane"; //NOI18N
    TreeNode[] path=null;

    if(node!=null) path=node.getPath();
    final TreeNodeId id=new TreeNodeId(type,path,target);
    // lastOpenedId is updated before the view lookup, even if a later step throws.
    lastOpenedId=id;
    // Non-Refreshable targets are wrapped so the rest of the method can call getValue uniformly;
    // after wrapping, the ActionBroadcaster check below sees the wrapper, not the original object.
    if(!(target instanceof Refreshable)){
      final Object aTarget=target;
      target=new Refreshable(){
        Object value;
        {
          value=aTarget;
        }
        public Object getValue(){
          return value;
        }
        public boolean needsRefresh(){
          return false;
        }
      };
    }
    Object targetValue=((Refreshable)target).getValue();
    // Only holders[0] is used, so getViews must return at least one holder; its tip replaces a
    // null or empty tip.
    ViewHolder[] holders=viewManager.getViews(targetValue,1);

    if (tip == null || tip.equals("")) {
      tip = holders[0].tip;
    }
      
    cardLayout1.show(this,"contentTabbedPane"); //NOI18N

    // This pane registers as a listener, and its actionPerformed does nothing.
    if(target instanceof ActionBroadcaster){
      ((ActionBroadcaster)target).addActionListener(this);
    }
    if(node instanceof ActionBroadcaster){
      ((ActionBroadcaster)node).addActionListener(this);
    }
    boolean isBrandNew=true;

    if(splitPaneManager!=null){
      splitPaneManager.open();
    }

    // Index of an already open tab for the same node, or -1
    int openIndex = -1;

    // Looks for a tab whose stored node has an equal user object. For example, if projects[2]
    // holds a node with the same user object as node, openIndex becomes 2; a null node always
    // gives -1.
    for(int i = 0;i < contentTabbedPane.getComponentCount();i++){
      if (node != null && projects.get(new Integer(i)) != null) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode)projects.get(new Integer(i));
        if (n.getUserObject().equals(node.getUserObject())){
          openIndex = i;
          break;
        }
      }
    }

    if (openIndex > -1){
      // With a single tab, the tab is removed and re-added so the new title shows. With several
      // tabs, the component is swapped in place and the old tab title is kept.
      if(contentTabbedPane.getComponentCount() == 1){
        tabbedPanesAdded.remove(title);
        reportTypes.remove(new Integer(0));
        contentTabbedPane.remove(0);
        contentTabbedPane.addTab(title, null, holders[0].component, tip);
        tabbedPanesAdded.put(title, holders[0].component);
        reportTypes.put(new Integer(0), reportType);
        projects.put(new Integer(0), node);
        contentTabbedPane.setSelectedIndex(0); 
      } else {
        contentTabbedPane.setComponentAt(openIndex, holders[0].component);
        tabbedPanesAdded.remove(title);
        reportTypes.remove(new Integer(openIndex));
        contentTabbedPane.setToolTipTextAt(openIndex, tip);
        contentTabbedPane.setSelectedIndex(openIndex);
        tabbedPanesAdded.put(title, holders[0].component);
        reportTypes.put(new Integer(openIndex), reportType);
        projects.put(new Integer(openIndex), node);
      }
    } else {
      tabbedPanesAdded.remove(title);
      reportTypes.remove(title);
      // A new tab goes to the end. With 2 tabs it gets index 2, and reportTypes and projects are
      // stored under key 2 after the add.
      contentTabbedPane.addTab(title, null, holders[0].component, tip);
      contentTabbedPane.setSelectedIndex(contentTabbedPane.getComponentCount() - 1);
      tabbedPanesAdded.put(title, holders[0].component);
      reportTypes.put(new Integer(contentTabbedPane.getComponentCount() - 1), reportType);
      projects.put(new Integer(contentTabbedPane.getComponentCount() - 1), node);
    }
    
    firstPane = false;

    // Every path that reaches this point returns true.
    return isBrandNew;
  }

  /**
   * projects is not cleared here, unlike the Close all action.
   */
  public boolean closeAllTabs(){
    // The card is not switched back to the placeholder here.
    tabbedPanesAdded.clear();
    reportTypes.clear();
    ganttItems.clear();
    targetsAdded.clear();
    contentTabbedPane.removeAll();
    firstPane=true;
    return true;
  }

  public boolean closeTab(TreeNodeId id){
    Object target=targetsAdded.get(id);
    if(target==null) return false;
    // The value stored for the target must be a JTabbedPane, or the cast fails.
    JTabbedPane jTabbedPane=(JTabbedPane)tabbedPanesAdded.get(target);
    if(jTabbedPane==null) return false;
    // close all children
    for(int i=jTabbedPane.getTabCount()-1;i>=0;i--){
      Component c=jTabbedPane.getComponentAt(i);
      jTabbedPane.setSelectedComponent(c);
      if(c instanceof Closable){
        if(!((Closable)c).close()) return false;
      }
    }
    // close the target and remove the listener
    if(target instanceof Closable){
      // The target can veto too; returning false here leaves both maps untouched.
      if(!((Closable)target).close()) return false;
    }
    // The bookkeeping is removed before the tab index is checked, so a false result below still
    // leaves these entries gone.
    targetsAdded.remove(id);
    tabbedPanesAdded.remove(target);
    if((target instanceof Refreshable)&&(target instanceof ActionBroadcaster)){
      ((ActionBroadcaster)target).removeActionListener(this);
    }
    // remove the corresponding node and tab, remove the listener
    TreeNode node=getLastPathComponent(id);
    if(node instanceof ActionBroadcaster){
      ((ActionBroadcaster)node).removeActionListener(this);
    }
    int index=contentTabbedPane.indexOfComponent(jTabbedPane);
    if(index<0) return false;
    contentTabbedPane.remove(index);
    // Once no tabs remain, the placeholder card comes back and firstPane is reset.
    if(contentTabbedPane.getTabCount()==0){
      firstPane=true;
      cardLayout1.show(this,"emptyPanel"); //NOI18N
    }
    if(splitPaneManager!=null){
      // The split pane closes only when tabbedPanesAdded has no entries left.
      if(tabbedPanesAdded.size()==0) splitPaneManager.close();
    }
    return true;
  }

  public void actionPerformed(ActionEvent e) {}

  protected void setCloseAllLabel(String label){
    // A null or empty label falls back to the default constant.
    if((label!=null)&&(label.length()>0)) this.closeAllLabel=label;
    else this.closeAllLabel=CLOSE_ALL;
  }

  protected void setCloseLabel(String label){
    if((label!=null)&&(label.length()>0)) this.closeLabel=label;
    else this.closeLabel=CLOSE;
  }

  public ToStringProvider getToStringProvider() {
    return toStringProvider;
  }

  public void setToStringProvider(ToStringProvider provider){
    // Guarantees a non-null provider, which openTab relies on when it derives titles.
    if(provider!=null) this.toStringProvider=provider;
    else this.toStringProvider=Utils.DEFAULT_TO_STRING_PROVIDER;
  }

  public JComboBox getComboBox() {
    return cbActions;
  }

  public JComboBox getCalendarBox() {
    return cbCalendar;
  }

  public String getComboPosition() {
    // Null until the change listener first sees a selected tab.
    return comboPos;
  }


  public void setCustomReports(Object key,Object value){
    customReports.put(key, value);
  }

  public void clearCustomPeports(){
    customReports.clear();
  }


  public void deleteCustomReport(Object key){
    customReports.remove(key);
  }

  public Object getCustomReport(Object key) {
    if (customReports.get(key) != null) {
      return customReports.get(key);
    }
    else return null;
  }

  public Object findReportKey(Object[] value) {
    Iterator iter = customReports.entrySet().iterator();
    Map.Entry entry;
    do {
      if (!iter.hasNext()) return null;
      entry = (Map.Entry)iter.next();
    } while (!entry.getValue().equals(value));
    return entry.getKey();
  }

  public Object[] getReportKeys(){
    if (customReports.keySet() != null) {
      // toArray returns a new array, so later changes to the map do not affect it.
      return customReports.keySet().toArray();
    }
    else return null;
  }

  public void setGanttItem(Object key, Object item) {
    ganttItems.put(key,item);
  }

  public Object getGanttItem(Object key) {
    // Returns null both for a missing key and for a key mapped to null.
    if (ganttItems.get(key) != null) {
      return ganttItems.get(key);
    }
    else return null;
  }

  public boolean removeGanttItem(Object key){
    // Keys mapped to null, such as the last index left by the closeTab shift, give false and stay
    // in the map.
    if (ganttItems.get(key) != null) {
      ganttItems.remove(key);
      return true;
    }
    else return false;
  }

  public Object getOpenedTab(Object key) {
    // Keyed by Integer tab index; returns that tab's report type or null.
    if (reportTypes.get(key) != null) return reportTypes.get(key);
    else return null;
  }

  /**
   * Stores the tasks under the specified key.
   */
  public void putTasks(Object key, Object tasks){
    allTasks.put(key, tasks);
  }


  public Object getTasks(Object key){
    // Returns null when nothing is stored under the key.
    return allTasks.get(key);
  }
}
