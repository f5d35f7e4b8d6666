/*
 * Swing action that passes its event to the frame's save handler, which asks for a file and writes
 * the table rows to it as properties.
 */
package com.zenbetro.swing.proped;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SaveAction extends AbstractAction
{

    final PropEdFrame frame;

    SaveAction(PropEdFrame frame, String text, Icon icon)
    {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event)
    {
        frame.actionSave_actionPerformed(event);
    }
}
