/*
 * Swing action that appends a placeholder row to the frame's two-column properties table. The new
 * name and value are numbered one past the current row count.
 */
package com.zenbetro.swing.proped;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class AddPropertyAction extends AbstractAction
{

    final PropEdFrame frame;

    AddPropertyAction(PropEdFrame frame, String text, Icon icon)
    {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Both counts are read before addRow runs, so they agree. With three rows, the new row is
        // "Property4" / "Property Value 4". Nothing checks for an existing row with the same name.
        frame.propertiesModel.addRow(new String[] {
(new StringBuffer("Property"))
.append(1 + frame.propertiesModel.getRowCount()).toString(), (new StringBuffer("Property Value "))
.append(1 + frame.propertiesModel.getRowCount()).toString()
        });
    }
}
