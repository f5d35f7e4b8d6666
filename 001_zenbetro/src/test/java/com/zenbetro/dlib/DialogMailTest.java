package com.zenbetro.dlib;

import static com.zenbetro.dlib.DigiLibPanelTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.digitallib.datamodel.LibraryResource;
import com.zenbetro.digitallib.riew.command.MailSendCommand;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DialogMailTest {

    /** The attachments are listed, an empty To is refused, a filled command is handed on. */
    @Test
    void refusesEmptyToAndHandsOnTheCommand() throws Exception {
        LibraryElement a = new LibraryElement("a.txt", false);
        a.setElementLibraryId(4);
        LibraryElement b = new LibraryElement("b.pdf", false);
        b.setElementLibraryId(9);
        MailSendCommand[] sent = new MailSendCommand[1];
        DialogMail mail = edt(() -> new DialogMail(new LibraryResource[] { a, b }) {
            protected void sendMailExternal(MailSendCommand command) {
                sent[0] = command;
            }
        });
        assertEquals("a.txt, b.pdf", mail.LabelAttachmentText.getText());
        SwingUtilities.invokeLater(() -> { mail.pack(); mail.setVisible(true); });
        until(mail::isShowing);
        JButton send = (JButton) find(mail, k -> k instanceof JButton && "Send".equals(((JButton) k).getToolTipText()));

        click(send);
        String[] message = new String[1];
        answer(JOptionPane.class, p -> message[0] = pressOk(p));
        assertEquals(Messages.getString("error.fillsender"), message[0]);
        assertNull(sent[0]);
        assertTrue(edt(mail::isShowing));

        edt(() -> {
            mail.TextFieldTo.setText("bob@mail.example");
            mail.TextFieldCc.setText("carol@mail.example");
            mail.TextFieldSubject.setText("Files");
            mail.TextAreaBody.setText("See attached.");
            return null;
        });
        click(send);
        until(() -> !mail.isShowing());
        MailSendCommand c = sent[0];
        assertEquals("\"Digital Library\"<noreply@mail.example>", c.getFrom());
        assertEquals("bob@mail.example", c.getTo());
        assertEquals("carol@mail.example", c.getCc());
        assertEquals("Files", c.getSubject());
        assertEquals("See attached.", c.getMsgText());
        assertArrayEquals(new long[] { 4, 9 }, c.getNodeIDs());
    }
}
