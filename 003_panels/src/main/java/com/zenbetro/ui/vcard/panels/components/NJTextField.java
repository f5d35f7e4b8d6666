/*
 * Exposes a Swing text field as a VCardComponent whose value is its text, with editability
 * delegated to JTextField.
 */
package com.zenbetro.ui.vcard.panels.components;

import com.zenbetro.ui.vcard.panels.VCardComponent;

import javax.swing.JTextField;

public class NJTextField extends JTextField implements VCardComponent
{
    public NJTextField()
    {
        super();
    }

    public NJTextField(int len)
    {
        // len is the JTextField column count used for preferred width.
        super(len);
    }

    public boolean isEditable()
    {
        return super.isEditable();
    }

    public void setEditable(boolean b)
    {
        super.setEditable(b);
    }

    public Object getValue()
    {
        return this.getText();
    }

    public void setValue(Object value)
    {
        try
        {
            this.setText((String)value);
        }
        catch(ClassCastException e)
        {
            // Any non-String value clears the field rather than throwing.
            this.setText(null);
        }
    }
}
