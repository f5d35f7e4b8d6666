/*
 * Swing action that hands its event to the frame's about handler, so the menu item and toolbar
 * button built from it share one label, icon and enabled state.
 */
package com.zenbetro.swing.proped;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class HelpAction extends AbstractAction
{

    final PropEdFrame frame;

    HelpAction(PropEdFrame frame, String text, Icon icon)
    {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event)
    {
        frame.actionHelp_actionPerformed(event);
    }
}
