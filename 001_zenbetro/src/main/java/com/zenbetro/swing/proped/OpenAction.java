/*
 * Swing action holding the open label and icon. Performing it passes the event to the frame, which
 * shows the file chooser and loads the chosen file into the table.
 */
package com.zenbetro.swing.proped;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

//Action deklarieren
final class OpenAction extends AbstractAction {
    final PropEdFrame frame;

    OpenAction(PropEdFrame frame, String text, Icon icon) {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event) {
        frame.actionOpen_actionPerformed(event);
    }
}
