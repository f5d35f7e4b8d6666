package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultEditorManager;
import com.zenbetro.ui.EditorManager;
import com.zenbetro.ui.EditorProvider;
import com.zenbetro.ui.GenericCellEditor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell editor of a CheckTreeTable: the type of a cell is its node's column type, and cells that
 * no editor of the manager takes are edited with the custom values registered for their node.
 */
public class GenericCheckTreeTableCellEditor extends GenericCellEditor {
    private CheckTreeTableDefaultValueCellEditor defaultValueEditor;

    public GenericCheckTreeTableCellEditor(EditorManager editorManager, CustomValuesProvider customValuesProvider) {
        super(null, editorManager, true, customValuesProvider);
        defaultValueEditor = new CheckTreeTableDefaultValueCellEditor(null, customValuesProvider);
        defaultEditorManager = new DefaultEditorManager(new EditorProvider[] {new CustomValuesEditorProvider()});
    }

    protected Object getType(JTable table, int row, int column) {
        return defaultValueEditor.getType(table, row, column);
    }

    /**
     * Edits through the CheckTreeTableDefaultValueCellEditor; the stop and cancel events reach
     * this editor's listeners as the inherited provider passes them on.
     */
    class CustomValuesEditorProvider extends DefaultEditorProvider {
        CustomValuesEditorProvider() {
            defaultValueEditor.addCellEditorListener(this);
        }

        public Object getEditorValue() {
            return defaultValueEditor.getCellEditorValue();
        }

        public Component getComponent(Object target) {
            return defaultValueEditor.getTableCellEditorComponent(table, target, isSelected, row, column);
        }
    }
}
