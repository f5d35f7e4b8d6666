/*
 * Exposes a Swing label as a read-only VCardComponent whose value is its text; setEditable does
 * nothing.
 */
package com.zenbetro.ui.vcard.panels.components;

import com.zenbetro.ui.vcard.panels.VCardComponent;

import javax.swing.JLabel;

public class NJLabel extends JLabel implements VCardComponent
{
    public boolean isEditable()
    {
        return false;
    }

    public void setEditable(boolean b)
    {
    }

    public Object getValue()
    {
        return this.getText();
    }

    public void setValue(Object label)
    {
        try
        {
            this.setText((String)label);
        }
        catch(ClassCastException e)
        {
            // Non-String values blank the label rather than throwing.
            this.setText(null);
        }
    }
}
