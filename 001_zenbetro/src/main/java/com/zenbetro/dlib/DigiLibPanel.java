package com.zenbetro.dlib;

import com.zenbetro.digitallib.datamodel.ElementNotChangedException;
import com.zenbetro.digitallib.datamodel.ElementNotCreatedException;
import com.zenbetro.digitallib.datamodel.ElementNotFoundException;
import com.zenbetro.digitallib.datamodel.ElementNotRemovedException;
import com.zenbetro.digitallib.datamodel.LibraryElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Панель цифровой библиотеки: дерево элементов, поля выбранного элемента и панель инструментов.
 * Обращения к самой библиотеке делает наследник.
 */
public abstract class DigiLibPanel extends JPanel {
	/** Id of the library's top category */
	public static final long ROOT_ID = 0;
	/** Upload type of a plain file */
	public static final String FILE_TYPE = "file";
	/** Reason given with the reads of a download */
	public static final int REASON_DOWNLOAD = 0;
	/** Bytes sent in one upload call */
	public static final int CHUNK = 8192;

	/**
	 * Action codes: each toolbar button passes one of these to perform. SAVE comes from the
	 * element panel's Save button instead.
	 */
	private static final int NEW_CATEGORY = 0, UPLOAD = 1, REPLACE = 2, DOWNLOAD = 3, DELETE = 4,
		MOVE = 5, OPEN_LINK = 6, SAVE = 7;

	/** The library's tree, made by the first fillTree() */
	protected DLibTree DLTree = null;
	/** Fields of the element shown */
	public ElementPanel CommonPanel = new ElementPanel();
	protected JToolBar ToolBar = new JToolBar();
	protected DefaultMutableTreeNode RootNode = new DefaultMutableTreeNode("Library", true);
	private JScrollPane TreeScroll = new JScrollPane();
	private LibraryElement current = null;
	/**
	 * Stays true until initDialog sets it, and addTool reads it, so it must be set before any tool
	 * is added.
	 */
	private boolean solver = true;

	/**
	 * Fields of a library element
	 */
	public static class ElementPanel extends JPanel {
		public JTextField TextFieldName = new JTextField(20);
		public JTextField TextFieldAuthor = new JTextField(20);
		public JButton ButtonSave = new JButton("Save");

		ElementPanel() {
			super(new GridBagLayout());
			setBorder(BorderFactory.createTitledBorder("Element"));
			add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
			add(TextFieldName, new GridBagConstraints(1, 0, 1, 1, 1, 0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
			add(new JLabel("Author"), new GridBagConstraints(0, 1, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
			add(TextFieldAuthor, new GridBagConstraints(1, 1, 1, 1, 1, 0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
			add(ButtonSave, new GridBagConstraints(1, 2, 1, 1, 0, 1
				,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		}
	}

	public DigiLibPanel() {
		super(new BorderLayout());
	}

	/**
	 * Builds the panel (toolbar above the tree and the element's fields) and fills the tree.
	 * Without the solver status the library is only browsed and downloaded from.
	 */
	protected void initDialog(boolean aSolverStatus) throws Exception {
		// Set before the tools are added, because addTool uses it to enable or disable the editing
		// buttons.
		solver = aSolverStatus;
		addTool("New category", NEW_CATEGORY, true);
		addTool("Upload", UPLOAD, true);
		addTool("Replace", REPLACE, true);
		addTool("Download", DOWNLOAD, false);
		addTool("Delete", DELETE, true);
		addTool("Move", MOVE, true);
		addTool("Open link", OPEN_LINK, false);
		listen(CommonPanel.ButtonSave, SAVE);
		ToolBar.setFloatable(false);
		TreeScroll.setPreferredSize(new Dimension(220, 300));
		add(ToolBar, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, TreeScroll, CommonPanel), BorderLayout.CENTER);
		// Clears the fields and locks them until an element is selected.
		showElement(null);
		fillTree();
	}

	private void addTool(String text, int action, boolean edits) {
		JButton button = new JButton(text);
		// Without the solver status only the non-editing tools (Download and Open link) are
		// enabled.
		button.setEnabled(solver || !edits);
		listen(button, action);
		ToolBar.add(button);
	}

	/**
	 * The action runs on the event thread. Any exception it throws is shown in a dialog and goes
	 * no further.
	 */
	private void listen(JButton button, final int action) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					perform(action);
				} catch (Exception ex) {
					showError(ex);
				}
			}});
	}

	private void showError(Exception e) {
		// Some exceptions carry no message, so the exception's own text is shown instead.
		JOptionPane.showMessageDialog(this, e.getMessage() == null ? e.toString() : e.getMessage(),
			"Digital library", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Makes the tree the first time and loads the library's top level; a category's children
	 * load when it opens.
	 */
	protected void fillTree() {
		if (DLTree == null) {
			DLTree = new DLibTree(RootNode);
			DLTree.addTreeWillExpandListener(new TreeWillExpandListener() {
				public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
					try {
						// Children load only the first time a category opens. An empty category is
						// asked for again each time it opens, because it keeps no children.
						if (node.getChildCount() == 0)
							loadChildren(node);
					} catch (Exception ex) {
						showError(ex);
						// Vetoing keeps a category whose children failed to load from opening
						// empty.
						throw new ExpandVetoException(e);
					}
				}

				public void treeWillCollapse(TreeExpansionEvent e) {
				}
			});
			DLTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) DLTree.getLastSelectedPathComponent();
					try {
						// The root holds a plain string rather than a LibraryElement, so selecting
						// it shows no element.
						showElement(node == null || node == RootNode ? null : (LibraryElement) node.getUserObject());
					} catch (Exception ex) {
						showError(ex);
					}
				}});
			TreeScroll.setViewportView(DLTree);
		}
		try {
			// Runs on every call, so the top level is reloaded even when the tree already exists.
			loadChildren(RootNode);
		} catch (Exception e) {
			showError(e);
		}
	}

	private void loadChildren(DefaultMutableTreeNode node) throws IOException, ElementNotFoundException {
		// Asked for before the old children are removed, so a failed request leaves the node as it
		// was.
		LibraryElement[] children = getElementChildrenElements(idOf(node));
		node.removeAllChildren();
		// Only categories allow children. That flag is how the panel later tells files from
		// categories.
		for (int i = 0; i < children.length; i++)
			node.add(new DefaultMutableTreeNode(children[i], children[i].isCategory()));
		((DefaultTreeModel) DLTree.getModel()).nodeStructureChanged(node);
	}

	/**
	 * Puts the node into the category when the category's children are loaded (else they load
	 * when it opens) and opens the category
	 */
	private void place(DefaultMutableTreeNode node, DefaultMutableTreeNode category) {
		TreePath path = new TreePath(category.getPath());
		// A collapsed category with no children has not loaded them yet. Inserting the node there
		// would make it non-empty, so its next opening would skip loading the rest.
		if (DLTree.isExpanded(path) || category.getChildCount() > 0)
			((DefaultTreeModel) DLTree.getModel()).insertNodeInto(node, category, category.getChildCount());
		// Opening a category that is not yet loaded fires treeWillExpand, which loads the
		// children, including the new element.
		DLTree.expandPath(path);
	}

	private static long idOf(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		// A node without a LibraryElement, which is only the root, stands for ROOT_ID.
		return o instanceof LibraryElement ? ((LibraryElement) o).getElementLibraryId() : ROOT_ID;
	}

	/**
	 * Shows the element's fields, editable when the library lets them be changed
	 */
	private void showElement(LibraryElement le) throws IOException {
		current = le;
		// Fields are editable only for a shown element, with the solver status, and when the
		// library allows it.
		boolean edit = le != null && solver && canEdit(le.getElementLibraryId());
		CommonPanel.TextFieldName.setText(le == null ? "" : le.getElementName());
		CommonPanel.TextFieldAuthor.setText(le == null ? "" : le.getAuthor());
		CommonPanel.TextFieldName.setEditable(edit);
		CommonPanel.TextFieldAuthor.setEditable(edit);
		CommonPanel.ButtonSave.setEnabled(edit);
	}

	/**
	 * The selected element's node; a file's when file is true
	 */
	private DefaultMutableTreeNode selected(boolean file) throws Exception {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) DLTree.getLastSelectedPathComponent();
		// A category allows children, so it is refused where a file is needed.
		if (node == null || node == RootNode || (file && node.getAllowsChildren()))
			throw new Exception(file ? "Select a file first" : "Select an element first");
		return node;
	}

	private File chooseFile(File toSave) {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(toSave);
		// With a file to save, a save dialog opens with that file preselected. With null, an open
		// dialog is shown.
		int answer = toSave == null ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private void perform(int action) throws Exception {
		if (action == SAVE) {
			save();
			return;
		}
		if (action == NEW_CATEGORY || action == UPLOAD) {
			// New elements go into the selected category, or beside the selected file
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) DLTree.getLastSelectedPathComponent();
			if (node == null)
				node = RootNode;
			else if (!node.getAllowsChildren())
				node = (DefaultMutableTreeNode) node.getParent();
			// The root is checked as ROOT_ID, like any other category.
			if (!canCreate(idOf(node)))
				throw new Exception("No elements may be created here");
			if (action == NEW_CATEGORY)
				newCategory(node);
			else
				upload(node);
			return;
		}
		// Replace and Download need a file. Delete, Move and Open link also accept a category.
		DefaultMutableTreeNode node = selected(action == REPLACE || action == DOWNLOAD);
		LibraryElement le = (LibraryElement) node.getUserObject();
		long id = le.getElementLibraryId();
		switch (action) {
		case REPLACE:
			File file = chooseFile(null);
			if (file != null)
				sendData(id, file, true);
			break;
		case DOWNLOAD:
			download(le);
			break;
		case DELETE:
			if (!canDelete(id))
				throw new Exception("This element may not be deleted");
			if (JOptionPane.showConfirmDialog(this, "Delete " + le.getElementName() + "?", "Delete",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				removeElement(id);
				// The parent is reloaded from the library rather than only dropping the node from
				// the tree.
				loadChildren((DefaultMutableTreeNode) node.getParent());
			}
			break;
		case MOVE:
			move(node, id);
			break;
		case OPEN_LINK:
			showElement(resolveLibraryLink(id));
			break;
		}
	}

	private void newCategory(DefaultMutableTreeNode category) throws Exception {
		String name = JOptionPane.showInputDialog(this, "Name of the new category");
		// Null means the dialog was cancelled. An empty name still creates a category.
		if (name == null)
			return;
		LibraryElement le = new LibraryElement(name, true);
		// The id the library gives is set before the node is made, so idOf of the new node is
		// right.
		le.setElementLibraryId(createElement(le, idOf(category)));
		place(new DefaultMutableTreeNode(le, true), category);
	}

	private void upload(DefaultMutableTreeNode category) throws Exception {
		File file = chooseFile(null);
		if (file == null)
			return;
		// A file that cannot be read stops the upload before any element is created
		new FileInputStream(file).close();
		Vector group = new Vector();
		group.add(FILE_TYPE);
		addUploadTypes(group);
		// With no further types, the plain file type is used without asking.
		Object type = group.size() == 1 ? group.get(0) : JOptionPane.showInputDialog(this, "Type of "
			+ file.getName(), "Upload", JOptionPane.QUESTION_MESSAGE, null, group.toArray(), FILE_TYPE);
		if (type == null)
			return;
		LibraryElement le = createExternalType(type.toString());
		if (le == null)
			le = new LibraryElement(file.getName(), false);
		if (!fillExternalFields(le))
			return;
		// The element is created before any data is sent. If sending fails, the element keeps
		// whatever chunks were sent.
		le.setElementLibraryId(createElement(le, idOf(category)));
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(le, false);
		place(node, category);
		// The listener is told before the data is sent.
		processExternalType(node, true);
		sendData(le.getElementLibraryId(), file, false);
	}

	/**
	 * Sends the file's bytes in chunks through a status dialog thread; a replacement first sets
	 * the data to nothing
	 */
	private void sendData(final long id, final File file, final boolean replace) {
		DialogThread thread = new DialogThread(JOptionPane.getFrameForComponent(this), "Upload", false) {
			public void run() {
				try {
					InputStream in = new FileInputStream(file);
					try {
						if (replace)
							setLibraryElementData(id, new byte[0], 0, 0);
						byte[] buf = new byte[CHUNK];
						long sent = 0;
						// The loop ends when read returns -1 at the end of the file.
						for (int n = in.read(buf); n > 0; n = in.read(buf)) {
							addLibraryElementData(id, buf, 0, n);
							sent += n;
							// For example, two full chunks and then 100 bytes show 8192, 16384 and
							// 16484 bytes.
							setVal(sent + " bytes");
						}
					} finally {
						in.close();
					}
				} catch (final Exception e) {
					// The error dialog is shown on the event thread, not on this worker thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							showError(e);
						}});
				}
				// Reached after success and after failure alike.
				StatusDialog.dispose();
			}
		};
		thread.setCaption(file.getName() + ":");
		thread.start();
	}

	private void download(LibraryElement le) throws Exception {
		// The element's name is offered as the file name.
		File file = chooseFile(new File(le.getElementName()));
		if (file == null)
			return;
		// Opening the stream creates or empties the file before anything is read.
		OutputStream out = new FileOutputStream(file);
		try {
			// Nothing else can name the element, so its id goes as the first parameter
			long offset = 0;
			byte[] data;
			// Reading stops at a null or empty chunk. For example, chunks of 8192 and 500 bytes
			// are read at offsets 0 and 8192, and the next read is at 8692.
			while ((data = getLibraryElementData(le.getElementLibraryId(), offset, REASON_DOWNLOAD)) != null
				&& data.length > 0)
			{
				out.write(data);
				offset += data.length;
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Moves the element into a category picked from the loaded tree
	 */
	private void move(DefaultMutableTreeNode node, long id) throws Exception {
		Vector names = new Vector();
		Vector categories = new Vector();
		for (Enumeration e = RootNode.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			// The current parent is left out, as is the node itself with everything below it. Only
			// categories already loaded in the tree are offered.
			if (n.getAllowsChildren() && n != node.getParent() && !n.isNodeAncestor(node)) {
				String name = "";
				Object[] path = n.getPath();
				for (int i = 0; i < path.length; i++)
					name += (i == 0 ? "" : "/") + DLTree.convertValueToText(path[i], false, false, false, 0, false);
				names.add(name);
				categories.add(n);
			}
		}
		Object choice = JOptionPane.showInputDialog(this, "Move to", "Move", JOptionPane.QUESTION_MESSAGE,
			null, names.toArray(), null);
		if (choice == null)
			return;
		DefaultMutableTreeNode category = (DefaultMutableTreeNode) categories.get(names.indexOf(choice));
		// The library moves the element first, so the tree changes only when that succeeds.
		moveElement(id, idOf(category));
		((DefaultTreeModel) DLTree.getModel()).removeNodeFromParent(node);
		place(node, category);
	}

	/**
	 * Saves the fields into the element shown
	 */
	private void save() throws Exception {
		// Null when no element is shown. Save is disabled then, since showElement enables it only
		// for an element.
		LibraryElement le = current;
		String oldName = le.getElementName();
		String oldAuthor = le.getAuthor();
		le.setElementName(CommonPanel.TextFieldName.getText());
		le.setAuthor(CommonPanel.TextFieldAuthor.getText());
		// On failure the old values are put back, so the shown element matches the library again.
		try {
			modifyElement(le.getElementLibraryId(), le);
		} catch (Exception e) {
			le.setElementName(oldName);
			le.setAuthor(oldAuthor);
			throw e;
		}
		// Only a category whose name actually changed is reported.
		if (le.isCategory() && !oldName.equals(le.getElementName()))
			categorychange(oldName, le.getElementName());
		// Every loaded node with the element's id gets the saved element and is redrawn.
		for (Enumeration e = RootNode.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n != RootNode && idOf(n) == le.getElementLibraryId()) {
				n.setUserObject(le);
				((DefaultTreeModel) DLTree.getModel()).nodeChanged(n);
			}
		}
	}

	/** The elements of a category */
	protected abstract LibraryElement[] getElementChildrenElements(long id)
		throws IOException, ElementNotFoundException;

	/** The next chunk of a file's data from offset on, empty past its end */
	protected abstract byte[] getLibraryElementData(long id, long offset, int reason)
		throws IOException, ElementNotFoundException;

	/** Appends len bytes of buf from off on to a file's data */
	protected abstract void addLibraryElementData(long id, byte[] buf, int off, int len)
		throws ElementNotFoundException, ElementNotChangedException, IOException;

	/** Sets a file's data to len bytes of buf from off on */
	protected abstract void setLibraryElementData(long id, byte[] buf, int off, int len)
		throws ElementNotFoundException, ElementNotChangedException, IOException;

	/**
	 * Removes the element from the library.
	 */
	protected abstract void removeElement(long id)
		throws IOException, ElementNotRemovedException, ElementNotFoundException;

	/** Creates the element in the category categoryId and returns its id */
	protected abstract long createElement(LibraryElement element, long categoryId)
		throws IOException, ElementNotFoundException, ElementNotCreatedException;

	/** The element a link leads to */
	protected abstract LibraryElement resolveLibraryLink(long id)
		throws ElementNotFoundException, RemoteException;

	/** Moves the element into the category */
	protected abstract void moveElement(long id, long categoryId)
		throws ElementNotFoundException, ElementNotChangedException, IOException;

	/** A new element of the upload type, or null for a plain file */
	protected abstract LibraryElement createExternalType(String externalType);

	/** Fills the new element's own fields; false cancels the upload */
	protected abstract boolean fillExternalFields(LibraryElement element);

	/** Adds the names of further upload types to the group */
	protected abstract void addUploadTypes(Vector group);

	/** Told when a category is renamed */
	protected abstract void categorychange(String oldName, String newName);

	/** Told of the tree node of an uploaded element */
	protected abstract void processExternalType(Object cell, boolean isCreation);

	/**
	 * Whether new elements may be put in the category id, which is ROOT_ID for the top level.
	 */
	protected abstract boolean canCreate(long id) throws IOException;

	/**
	 * Whether the element may be deleted.
	 */
	protected abstract boolean canDelete(long id) throws IOException;

	/**
	 * Whether the element's fields may be changed.
	 */
	protected abstract boolean canEdit(long id) throws IOException;

	/** Stores the element's changed fields */
	protected abstract void modifyElement(long changedId, LibraryElement le)
		throws ElementNotFoundException, ElementNotChangedException, IOException;
}
