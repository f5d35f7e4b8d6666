/*
 * Adapts a Swing combo box to the VCardComponent interface: setValue and getValue map to the
 * selected item, addValue appends an item, and editability passes straight to JComboBox.
 */
package com.zenbetro.ui.vcard.panels.components;

import com.zenbetro.ui.vcard.panels.VCardComponent;

import javax.swing.JComboBox;

public class NJComboBox extends JComboBox implements VCardComponent
{
    public boolean isEditable()
    {
        return super.isEditable();
    }

    public void setEditable(boolean b)
    {
        super.setEditable(b);
    }

    public void setValue(Object value)
    {
        super.setSelectedItem(value);
    }

    public void addValue(Object value)
    {
        super.addItem(value);
    }

    public Object getValue()
    {
        return super.getSelectedItem();
    }
}
