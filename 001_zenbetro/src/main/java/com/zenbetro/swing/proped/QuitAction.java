/*
 * Swing action whose event goes to the frame's quit handler, which ends the JVM. Closing the
 * window is routed through this same action.
 */
package com.zenbetro.swing.proped;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class QuitAction extends AbstractAction
{

    final PropEdFrame frame;

    QuitAction(PropEdFrame frame, String text, Icon icon)
    {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event)
    {
        frame.actionQuit_actionPerformed(event);
    }
}
