/*
 * Swing action that deletes every selected row from the frame's table model, then refreshes
 * whether removal stays enabled.
 */
package com.zenbetro.swing.proped;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class RemovePropertiesAction extends AbstractAction
{

    final PropEdFrame frame;

    RemovePropertiesAction(PropEdFrame frame, String text, Icon icon)
    {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event)
    {
        int rows[] = frame.propertiesTable.getSelectedRows();
        Arrays.sort(rows);
        // Rows are removed from the highest index down so earlier removals don't shift rows still
        // pending. With {1, 3} selected, row 3 goes first; removing row 1 first would move row 3
        // to index 2.
        for(int i = rows.length; i > 0; i--)
            frame.propertiesModel.removeRow(rows[i - 1]);

        // Passing null forces the enabled state to be recomputed now that the selection is gone.
        frame.propertiesTable_selectionModel_valueChanged(null);
    }
}
