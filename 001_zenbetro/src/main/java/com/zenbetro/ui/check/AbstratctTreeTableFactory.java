package com.zenbetro.ui.check;

import com.zenbetro.ui.BooleanEditorProvider;
import com.zenbetro.ui.BooleanTableCellRenderer;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.DefaultEditorManager;
import com.zenbetro.ui.EditorProvider;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeTableValueManager;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Simple implementation of TreeTableFactory.
 *
 */
public abstract class AbstratctTreeTableFactory implements TreeTableFactory {
    /**
     * Holds one more entry than the titles passed in: index 0 is the description column, so a
     * title for property i sits at index i + 1.
     */
    protected String[] columnNames;
    /**
     * Unlike columnNames, has one entry per property column with no slot for the description
     * column, so its indexes are one lower.
     */
    protected Class[] columnTypes;
    protected CreatorProvider creatorProvider;
    protected ToStringProvider toStringProvider;
    protected Icon icon;
    protected Icon errorIcon;
    private TreeTableValueManager valueManager;
    /**
     * Shared by every property node made by this factory and by the single cell editor, so a
     * column name may be registered only once per factory.
     */
    private CustomValuesProvider customValuesProvider = new CustomValuesProvider();
    private TableCellEditor tableCellEditor;
    private TableCellRenderer tableCellRenderer;

    /**
    * Creates a new instance.
    * @param rootColTitle Title of first column (description column). Can be null.
    * @param colTitles A list of column titles which are correspondent to
    * the properties where the values will be stored. Can't be null or empty.
    */
    public AbstratctTreeTableFactory(String rootColTitle, String[] colTitles) {
        this(rootColTitle, colTitles, null);
    }

    /**
     * Creates a new instance.
     * @param rootColTitle Title of first column (description column). Can be null.
     * @param colTitles A list of column titles which are correspondent to
     * the properties where the values will be stored. Can't be null or empty.
     * @param colTypes An optional list of column types which are correspondent to
     * the properties the column title specifies. Can be null in which case
     * all columns are of type "Object".
     */
    public AbstratctTreeTableFactory(String rootColTitle, String[] colTitles, Class[] colTypes) {
        // Rejected here because at least one property column is needed beside the description
        // column.
        if (colTitles == null || colTitles.length == 0) {
            throw new IllegalArgumentException("Column names missing.");
        }
        // With titles {"A", "B"} and root title "Name" this becomes {"Name", "A", "B"}.
        columnNames = new String[colTitles.length + 1];

        for (int i = 0; i < columnNames.length; i++) {
            if (i == 0) {
                // A null root title becomes an empty string so the header never shows "null".
                columnNames[i] = (rootColTitle != null ? rootColTitle : "");
            } else {
                columnNames[i] = colTitles[i - 1];
            }
        }
        // Without given types every property column falls back to Object; two titles give {Object,
        // Object}.
        if (colTypes == null) {
            columnTypes = new Class[colTitles.length];
            for (int i = 0; i < columnTypes.length; i++) {
                columnTypes[i] = Object.class;
            }
        } else {
            // The array is kept as passed, not copied, and its length is not checked against the
            // titles.
            columnTypes = colTypes;
        }
    }

    /**
     * Creates a node.
     * @param userObject the object to be assigned to the new node as user object
     * @return the new node created
     */
    public abstract CheckTreeTableNode createNode(Object userObject);

    /**
     * Returns the column names. The first entry is the title
     * of the description column.
     * @param node A node where the properties will be assigned to.
     * @return The column names. Never null.
     */
    public String[] getColumnNames(Object node) {
        // Returns the internal array; the node argument is ignored, so every node shares the same
        // names.
        return columnNames;
    }

    /**
     * Returns the column types.
     * @param node A node where the properties will be assigned to.
     * @return The column types. Never null.
     */
    public Class[] getColumnTypes(Object node) {
        return columnTypes;
    }

    /**
     * Returns the default value manager for all nodes that are created by
     * this factory. It is created on first call.
     * @param node A table node which the manager is required to.
     * @return A value manager. Never null.
     * @see #setCreatorProvider
     */
    public TreeTableValueManager getValueManager(Object node) {
        // Built once from the providers set at that moment; providers set after the first call do
        // not reach the cached manager.
        if (valueManager == null) {
            valueManager = new DefaultCheckTreeTableValueManager(creatorProvider, toStringProvider);
        }
        return valueManager;
    }

    /**
     * Returns the shared cell editor, which supports boolean values
     * and the registered custom values.
     * @param type A runtime type of required cell value.
     * @return A cell editor for the correspondent type.
     */
    public TableCellEditor getDefaultEditor(Class type) {
        // Created lazily and then shared for every type; the type argument is ignored.
        if (tableCellEditor == null) {
            EditorProvider[] ep = {new BooleanEditorProvider()};
            DefaultEditorManager em = new DefaultEditorManager(ep);
            tableCellEditor = new GenericCheckTreeTableCellEditor(em, customValuesProvider);
        }
        return tableCellEditor;
    }

    /**
     * Returns the shared cell renderer, which supports boolean values.
     * @param type A runtime type of required cell value.
     * @return A renderer component for the correspondent type.
     */
    public TableCellRenderer getDefaultRenderer(Class type) {
        // Created lazily and shared for every type; the type argument is ignored.
        if (tableCellRenderer == null) {
            TableCellRenderer[] tr = {new BooleanTableCellRenderer()};
            tableCellRenderer = new GenericTableCellRenderer(tr);
        }
        return tableCellRenderer;
    }

    /**
     * Gets the creator provider to construction value objects.
     * @return The class to create new properties of the type.
     */
    public CreatorProvider getCreatorProvider() {
        return creatorProvider;
    }

    /**
     * Gets the default format to convert values
     * on show operations of item properties.
     * @return The class to convert values.
     */
    public ToStringProvider getToStringProvider() {
        return toStringProvider;
    }

    /**
     * Sets the creator provider to construction value objects.
     * @param creatorProvider The class to create new properties of the type.
     * @see #getValueManager
     */
    public void setCreatorProvider(CreatorProvider creatorProvider) {
        this.creatorProvider = creatorProvider;
    }

    /**
     * Sets the default format to convert values
     * on show operations of item properties.
     * @param toStringProvider The class to convert values.
     */
    public void setToStringProvider(ToStringProvider toStringProvider) {
        this.toStringProvider = toStringProvider;
    }

    /**
     * Creates a shared property node.
     * @param name Name of the property.
     * @param val The value of the property.
     * @param typeName Type name of the value. If null the class name of the value is used.
     */
    protected CheckTreeTableNode createPropertyNode(String name, Object val, String typeName) {
        return createPropertyNode(name, null, val, typeName, null, true);
    }

    /**
     * Creates a shared property node.
     * @param colName Name of the property, used as node text and as key of the custom values.
     * @param toolTip The tool tip of the node. Can be null.
     * @param object The value of the property.
     * @param typeName Type name of the value. If null the class name of the value is used.
     * @param customValues Values offered for editing. Can be null.
     * @return The new created node.
     */
    protected CheckTreeTableNode createPropertyNode(String colName, String toolTip, 
    Object object, String typeName, Object[] customValues) {
        return createPropertyNode(colName, toolTip, object, typeName, customValues, true);
    }

    /**
     * Creates a shared property node.
     * @param colName Name of the property, used as node text and as key of the custom values.
     * @param toolTip The tool tip of the node. Can be null.
     * @param object The value of the property.
     * @param typeName Type name of the value. If null the class name of the value is used.
     * @param customValues Values offered for editing. Can be null.
     * @param standaloneRenderer Whether the custom values use an exclusive cell renderer.
     * @return The new created node.
     */
    protected CheckTreeTableNode createPropertyNode(String colName, 
    String toolTip, Object object, String typeName, Object[] customValues, boolean standaloneRenderer) {
        // A null type name is taken from the value's class name, and stays null when the value is
        // null as well.
        if (typeName == null) {
            typeName = (object != null ? object.getClass().getName() : null);
        }
        if (customValues != null) {
            // A non-null result means values were already stored for this column name, so a second
            // registration is refused.
            if (customValuesProvider.putCustomValues(colName, 1,
                    customValues, standaloneRenderer) != null) {
                throw new IllegalStateException("Property " + colName + " already defined.");
            }
        }
        // The icon in effect at this call is used for both the normal and the expanded state;
        // changing it later leaves this node untouched.
        CheckTreeTableNode newNode = CheckUtils.createNode(
                colName, false, false, new Object[] {object}, new String[] {typeName}, true, null, icon, icon, null);
        newNode.setToolTip(toolTip);
        newNode.setErrorIcon(errorIcon);
        newNode.setErrorExpandedIcon(errorIcon);
        return newNode;
    }

    /**
     * Gets the graphic to set as error icon for nodes.
     */
    public Icon getErrorIcon() {
        return errorIcon;
    }

    /**
     * Gets the graphic to set as initial icon for all nodes.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Sets the graphic used as error icon for nodes created afterwards.
     */
    public void setErrorIcon(Icon icon) {
        this.errorIcon = icon;
    }

    /**
     * Sets the graphic used as icon for nodes created afterwards.
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
    }
}
