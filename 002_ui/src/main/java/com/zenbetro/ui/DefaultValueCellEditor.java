/*
 * Edits table cells with an editable combo box filled per cell from a default value provider, or
 * with a plain text field when no values exist. Each getTableCellEditorComponent call clears and
 * refills the combo model and records which editor it returned. getCellEditorValue reads that
 * choice, so it must follow the matching getTableCellEditorComponent call.
 */
package com.zenbetro.ui;

import com.zenbetro.ui.check.CustomValuesProvider;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;

/**
* <p>The cell editor using a combo box with default values.</p>
* <p>Default values are obtained from <i>default value provider</i>; if there are none,
* a plain text field is used instead.</p>
*/
public class DefaultValueCellEditor extends DefaultCellEditor {
    protected DefaultValueProvider defaultValueProvider;
    protected JComboBox comboBox;
    protected JTextField textField = new JTextField(); // used when there are no default values.
    /**
     * Set on each mutable-model call of getTableCellEditorComponent and read by getCellEditorValue
     * to choose which component holds the value.
     */
    protected boolean editorIsJTextField = false;
    /**
     * Fixed type key for the provider; when null, the column class is used per cell.
     */
    protected Object type;

    public DefaultValueCellEditor() {
        this(null, null, null);
    }

    public DefaultValueCellEditor(Object type, JComboBox comboBox) {
        this(type, comboBox, null);
    }

    public DefaultValueCellEditor(Object type, JComboBox comboBox, DefaultValueProvider defaultValueProvider) {
        // DefaultCellEditor needs a component at construction, so an empty combo is made when none
        // is given.
        super(comboBox != null ? comboBox : new JComboBox(new Object[0]));
        if (defaultValueProvider == null) defaultValueProvider = new StandardDefaultValueProvider();
        this.defaultValueProvider = defaultValueProvider;
        // editorComponent is the combo just passed to super, so this field and the superclass
        // share one instance.
        this.comboBox = (JComboBox)this.editorComponent;
        this.comboBox.setEditable(true);
        ((JComponent)this.comboBox.getEditor().getEditorComponent()).setBorder(null);

        this.type = type;
    }

    // subclasses may provide a key for custom values of the row.
    protected Object getCustomTypeKey(JTable table, int row) {
        return null;
    }

    protected Object getType(JTable table, int row, int column) {
        // Class.toString yields text such as "class java.lang.Integer", and that string is the key
        // the provider receives.
        return type != null ? type : table.getColumnClass(column).toString();
    }

    public Component getTableCellEditorComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column)
    {
        ComboBoxModel m = this.comboBox.getModel();
        // Only a mutable model can be cleared and refilled; otherwise the combo keeps its existing
        // items.
        if (m instanceof MutableComboBoxModel) {
            MutableComboBoxModel model = (MutableComboBoxModel)m;
            // clear the model
            while (model.getSize() > 0) model.removeElementAt(0);

            Object[] defaultValues = null;
            boolean isEditable = true;

            if (defaultValueProvider != null) {
                if (defaultValueProvider instanceof CustomValuesProvider) {
                    // The view column is converted to the model index so that moving columns does
                    // not change which custom values a cell gets.
                    defaultValues = (((CustomValuesProvider)defaultValueProvider).getCustomValues(getCustomTypeKey(table, row), table.convertColumnIndexToModel(column)));
                    // Editability comes from the custom provider even if its values are null and
                    // the type defaults are used instead.
                    isEditable = (((CustomValuesProvider)defaultValueProvider).getIsEditable(getCustomTypeKey(table, row), table.convertColumnIndexToModel(column)));
                }
                if (defaultValues == null) defaultValues = defaultValueProvider.getDefaultValues(getType(table, row, column));
            }

            // Null and an empty array are treated alike: the cell gets the text field, seeded with
            // the value's toString.
            if (defaultValues == null || defaultValues.length == 0) {
                editorIsJTextField = true;
                textField.setText(value != null ? value.toString() : "");
                return textField;
            } else {
                editorIsJTextField = false;
                for (int i = 0; i < defaultValues.length; i++) model.addElement(defaultValues[i]);
                // Editability is reset for every cell, so a read-only cell does not leave the
                // combo locked for the next one.
                comboBox.setEditable(isEditable);
            }
        }
        // The combo editor's preferred size is matched to the cell rectangle, including intercell
        // spacing.
        Rectangle r = table.getCellRect(row, column, true);
        Dimension d = new Dimension(r.width, r.height);
        ((JComponent)comboBox.getEditor().getEditorComponent()).setPreferredSize(d);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue(){
        // Text-field edits are returned as the raw String, with no conversion to the column type.
        if (!editorIsJTextField) return super.getCellEditorValue();
        else return textField.getText();
    }
}
