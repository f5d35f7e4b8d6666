/*
 * Swing window that edits a properties file as a two-column Name/Value table. jbInit builds the
 * shared actions, menus, toolbar and table, and each action calls back into one of this frame's
 * handler methods. Open reads a file into Properties, sorts the keys and refills the table model.
 * Save copies every table row into Properties and writes them to the chosen file. A selection
 * listener enables the remove action only while rows are selected, and closing the window runs the
 * quit action, which ends the JVM.
 */
package com.zenbetro.swing.proped;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

public class PropEdFrame extends JFrame {
    /**
     * Directories are accepted so the chooser can still navigate. The extension test ignores case,
     * so "A.PROPERTIES" is listed too.
     */
    public static final FileFilter FILTER_PROPERTIES_FILES = new FileFilter() {
        public boolean accept(File f) {
            if (f.isDirectory() || f.getName().toLowerCase().endsWith(".properties"))
                return true;
            else
                return false;
        }

        public String getDescription() {
            return "Properties files (*.properties)";
        }
    };
    JPanel contentPane;
    JMenuBar MenuBar = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenu jMenuEdit = new JMenu();
    JMenu jMenuHelp = new JMenu();
    JToolBar toolBar = new JToolBar();
    ImageIcon imageOpen;
    ImageIcon imageSave;
    ImageIcon imageSaveAs;
    ImageIcon imageHelp;
    ImageIcon imageQuit;
    ImageIcon imagePropertyAdd;
    ImageIcon imagePropertyDel;
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    JScrollPane scrollPanel = new JScrollPane();
    /**
     * One chooser serves both open and save and starts in the working directory, so both dialogs
     * continue from the last folder used.
     */
    JFileChooser fileChooser = new JFileChooser(".");
    JTable propertiesTable = new JTable();
    /**
     * Column 0 holds the property name and column 1 its value. The add, open and save code all
     * depend on this order.
     */
    DefaultTableModel propertiesModel = new DefaultTableModel();
    //Construct the application
    public PropEdFrame() {
        // Turning on window events lets processWindowEvent receive WINDOW_CLOSING without a
        // registered listener.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    //Component initialization
    private void jbInit() throws Exception  {
        // Icon names are resolved relative to this class's package on the classpath.
        imageOpen = new ImageIcon(PropEdFrame.class.getResource("icon_open.gif"));
        imageSave = new ImageIcon(PropEdFrame.class.getResource("icon_save.gif"));
        imageQuit = new ImageIcon(PropEdFrame.class.getResource("icon_quit.gif"));
        imageHelp = new ImageIcon(PropEdFrame.class.getResource("icon_help.gif"));
        imageSaveAs = new ImageIcon(PropEdFrame.class.getResource("icon_save_as.gif"));
        imagePropertyAdd = new ImageIcon(PropEdFrame.class.getResource("icon_crea.gif"));
        imagePropertyDel = new ImageIcon(PropEdFrame.class.getResource("icon_dele.gif"));
        this.setIconImage(this.getToolkit().createImage(PropEdFrame.class.getResource("icon_appl.gif")));
        // Every action is created before the toolbar and menus use it. The same instance backs
        // both a button and a menu item, so setEnabled on it changes both.
        actionOpen = new OpenAction(this, "Open File", imageOpen);
        actionOpen.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
        actionOpen.putValue(AbstractAction.SHORT_DESCRIPTION, "Open a properties file");
        actionSave = new SaveAction(this, "Save File", imageSave);
        actionSave.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        actionSave.putValue(AbstractAction.SHORT_DESCRIPTION, "Save current properties file");
        actionQuit = new QuitAction(this, "Exit Application", imageQuit);
        actionQuit.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
        actionQuit.putValue(AbstractAction.SHORT_DESCRIPTION, "Exit the application");
        actionHelp = new HelpAction(this, "About...", imageHelp);
        actionHelp.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
        actionHelp.putValue(AbstractAction.SHORT_DESCRIPTION, "About the application");
        actionPropertyAdd = new AddPropertyAction(this, "Add property", imagePropertyAdd);
        actionPropertyAdd.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        actionPropertyAdd.putValue(AbstractAction.SHORT_DESCRIPTION, "Add new property");
        actionPropertyDel = new RemovePropertiesAction(this, "Remove properties", imagePropertyDel);
        actionPropertyDel.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        actionPropertyDel.putValue(AbstractAction.SHORT_DESCRIPTION, "Remove selected properties");
        contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(borderLayout);
        this.setSize(new Dimension(400, 300));
        this.setTitle("Property File Editor");
        // A single space gives the label text height, so the status bar keeps its place at the
        // bottom while empty.
        statusBar.setText(" ");
        jMenuFile.setText("File");
        jMenuFile.setMnemonic(KeyEvent.VK_F);
        jMenuEdit.setText("Edit");
        jMenuEdit.setMnemonic(KeyEvent.VK_E);
        jMenuHelp.setText("Help");
        jMenuHelp.setMnemonic(KeyEvent.VK_H);
        toolBar.setBorder(null);
        toolBar.setBorderPainted(false);
        toolBar.setFloatable(false);
        propertiesModel.setColumnIdentifiers(new Object[]{"Name", "Value"});
        propertiesTable.setModel(propertiesModel);
        fileChooser.setFileFilter(FILTER_PROPERTIES_FILES);
        toolBar.add(actionOpen);
        toolBar.add(actionSave);
        toolBar.add(actionHelp);
        toolBar.addSeparator();
        toolBar.add(actionQuit);
        toolBar.addSeparator();
        toolBar.add(actionPropertyAdd);
        toolBar.add(actionPropertyDel);
        jMenuFile.add(actionOpen);
        jMenuFile.add(actionSave);
        jMenuFile.addSeparator();
        jMenuFile.add(actionQuit);
        jMenuEdit.add(actionPropertyAdd);
        jMenuEdit.add(actionPropertyDel);
        jMenuHelp.add(actionHelp);
        MenuBar.add(jMenuFile);
        MenuBar.add(jMenuEdit);
        MenuBar.add(jMenuHelp);
        this.setJMenuBar(MenuBar);
        contentPane.add(toolBar, BorderLayout.NORTH);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        contentPane.add(scrollPanel, BorderLayout.CENTER);
        // The table sits in the scroll pane's viewport, which lets the header and rows scroll.
        scrollPanel.getViewport().add(propertiesTable, null);
        propertiesTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    propertiesTable_selectionModel_valueChanged(event);
                }
            }
        );
        // Called with null once the listener is set. The table is still empty, so removal starts
        // disabled.
        propertiesTable_selectionModel_valueChanged(null);
    }
    final void actionQuit_actionPerformed(ActionEvent event) {
        // Exits immediately with status 0 and no prompt, so table edits not yet saved are dropped.
        System.exit(0);
    }
    final void actionOpen_actionPerformed(ActionEvent event) {
        // Only an approved choice continues. Cancelling or closing the dialog leaves the table as
        // it was.
        int r = fileChooser.showOpenDialog(this);
        if (r != JFileChooser.APPROVE_OPTION)
            return ;
        File file = fileChooser.getSelectedFile();
        if (file == null)
            return ;
        Properties p = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // If loading fails, the error is shown and the table keeps its rows.
            p.load(in);
        }
        catch(FileNotFoundException exception) {
            JOptionPane.showMessageDialog(this, new Object[]{"The file was not found", file.getAbsolutePath()}
            , "File not found", JOptionPane.ERROR_MESSAGE);
            return ;
        }
        catch(IOException exception) {
            JOptionPane.showMessageDialog(this, new Object[]{"Can not read file", file.getAbsolutePath()}
            , "File read error", JOptionPane.ERROR_MESSAGE);
            exception.printStackTrace();
            return ;
        }
        finally {
            try {
                // Close failures are swallowed so they cannot replace the dialog already shown or
                // cancel the early return from a catch.
                in.close();
            }
            catch(Exception exception) {}
        }
        // The old rows are cleared only here, after a successful load.
        propertiesModel.setRowCount(0);
        // The TreeMap orders rows by key in natural String order: a file listing b before a shows
        // a first. The String casts hold because Properties.load stores only strings.
        TreeMap tm = new TreeMap(p);
        for(Iterator iter = tm.keySet().iterator(); iter.hasNext();) {
            String key = (String)iter.next();
            String value = (String)tm.get(key);
            propertiesModel.addRow(new Object[]{key, value});
        }
    }
    final void actionSave_actionPerformed(ActionEvent event) {
        int r = fileChooser.showSaveDialog(this);
        if (r != JFileChooser.APPROVE_OPTION)
            return ;
        File file = fileChooser.getSelectedFile();
        if (file == null)
            return ;
        Properties p = new Properties();
        // Each row becomes one entry with column 0 as key and column 1 as value. If two rows share
        // a name, the later row's value overwrites the earlier one.
        for(int i = 0; i < propertiesModel.getRowCount(); i++)
            p.put(propertiesModel.getValueAt(i, 0), propertiesModel.getValueAt(i, 1));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileOutputStream replaces any existing content of the chosen file, and no
            // confirmation is asked first.
            p.store(out, "Edited properties file");
        }
        catch(FileNotFoundException exception) {
            JOptionPane.showMessageDialog(this, new Object[]{"The file was not found", file.getAbsolutePath()}
            , "File not found", JOptionPane.ERROR_MESSAGE);
        }
        catch(IOException exception) {
            JOptionPane.showMessageDialog(this, new Object[]{"Can not write to file", file.getAbsolutePath()}
            , "File write error", JOptionPane.ERROR_MESSAGE);
            exception.printStackTrace();
        }
        finally {
            try {
                // As in open, a failing close is ignored so it cannot hide the error already
                // reported.
                out.close();
            }
            catch(Exception exception) {}
        }
    }
    final void actionHelp_actionPerformed(ActionEvent event) {
        PropEdFrame_AboutBox dlg = new PropEdFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Centres the dialog over the frame. A 400-wide frame at x 100 with a 200-wide dialog
        // gives x = (400 - 200) / 2 + 100 = 200, and y is computed the same way.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // Being modal, show() blocks until the about box is closed.
        dlg.setModal(true);
        dlg.show();
    }
    final void propertiesTable_selectionModel_valueChanged(ListSelectionEvent event) {
        // Intermediate events from a drag are skipped, so the state updates once per finished
        // selection. A null event skips this check, which lets callers force a refresh.
        if (event != null && event.getValueIsAdjusting())
            return ;
        // Because the action is shared, this enables or disables both the toolbar button and the
        // Edit menu item.
        if (propertiesTable.getSelectedRowCount() > 0)
            actionPropertyDel.setEnabled(true);
        else
            actionPropertyDel.setEnabled(false);
    }
    protected void processWindowEvent(WindowEvent event) {
        // The default handling runs first, and then closing is routed through the same quit action
        // the menu uses.
        super.processWindowEvent(event);
        if (event.getID() == WindowEvent.WINDOW_CLOSING)
            actionQuit.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)actionQuit.getValue("ActionCommandKey")));
    }
    /**
     * The action fields stay null until jbInit assigns them, and the handlers above expect them to
     * be set.
     */
    AbstractAction actionOpen;

    AbstractAction actionSave;

    AbstractAction actionQuit;

    AbstractAction actionHelp;

    AbstractAction actionPropertyAdd;

    AbstractAction actionPropertyDel;
}
