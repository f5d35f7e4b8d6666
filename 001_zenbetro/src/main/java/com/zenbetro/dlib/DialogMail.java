/*
 * Builds a modal form for an e-mail about a set of library resources: To, Cc and Subject fields, a
 * read-only line listing the resources' file names, and a scrollable body. Each constructor stores
 * the resource array and then runs initDialog, which lays out the form and a toolbar with one send
 * button. Pressing it calls send, which rejects a blank To, packs the fields and the resources'
 * library ids into a MailSendCommand and passes it to the subclass's sendMailExternal. The dialog
 * is disposed only when send returns true.
 */
package com.zenbetro.dlib;

import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.digitallib.datamodel.LibraryResource;
import com.zenbetro.digitallib.riew.command.MailSendCommand;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Диалог генерации и отправки EMail-сообщений
 */
public abstract class DialogMail extends JDialog {
	String IconSendMailPath = "/com/zenbetro/Commands/mail-doc.gif";
	/**
	 * Resources being mailed; initDialog replaces null with an empty array, so later code can
	 * always read its length.
	 */
	LibraryResource [] lr = null;
	
	/**
	 * Main Description of Dialog
	 */
	public JPanel InformationPanel = new JPanel();
	public JLabel  LabelTo         = new JLabel(Messages.getString("to"));
	public JTextField TextFieldTo  = new JTextField();
	public JLabel  LabelCc         = new JLabel(Messages.getString("cc"));
	public JTextField TextFieldCc  = new JTextField();
	public JLabel  LabelSubject    = new JLabel(Messages.getString("subject"));
	public JTextField TextFieldSubject = new JTextField();
	public JLabel  LabelAttachment     = new JLabel(Messages.getString("attached"));
	public JTextField LabelAttachmentText        = new JTextField();
	public JTextArea TextAreaBody = new JTextArea();
	public JScrollPane ScrollBody = new JScrollPane(TextAreaBody);

	//Construct the Dialog
	public DialogMail(LibraryResource [] r) {
		super();
		lr = r;		
		initDialog();
	  }

	  //Construct the Dialog
	  public DialogMail(Frame frame, LibraryResource [] r) {
		super(frame);
		lr = r;		
		initDialog();
	  }

	  //Construct the Dialog
	  public DialogMail(Dialog dialog, LibraryResource [] r) {
		super(dialog);
		lr = r;		
		initDialog();
	  }

	  //Init Dialog Panels
	  private void initDialog() {
		  if (lr == null)
			  lr = new LibraryResource[0];

		  // Modal, so showing the dialog blocks the caller until it is disposed or closed.
		  setModal(true);
		  getContentPane().setLayout(new GridBagLayout());
		  
		  setTitle(Messages.getString("email")); 

		  InformationPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("email")));
		  InformationPanel.setLayout(new GridBagLayout());

		  String out = "";
		  if (lr.length > 0)
		  {
			  for (int i=0; i<lr.length; i++)
			  {
				  if (lr != null)
					  out += ", " + lr[i].getFileName();
			  }

			  // Every name is prefixed with ", ", so substring(2) drops the leading separator: for
			  // a.pdf and b.doc, ", a.pdf, b.doc" becomes "a.pdf, b.doc". The length check keeps
			  // substring off an empty string, where it would throw.
			  LabelAttachmentText.setText(out.substring(2));
		  }
    
          LabelAttachmentText.setEditable(false);
          
  		  // Labels sit in column 0 with no weight, while the fields in column 1 take all extra
  		  // width.
  		  InformationPanel.add(LabelTo, new GridBagConstraints(0, 0, 1, 1, 0, 0
				  ,GridBagConstraints.WEST, GridBagConstraints.NONE
				  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(TextFieldTo, new GridBagConstraints(1, 0, 1, 1, 1, 0
        		  ,GridBagConstraints.WEST, GridBagConstraints.BOTH
        		  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(LabelCc, new GridBagConstraints(0, 1, 1, 1, 0, 0
				  ,GridBagConstraints.WEST, GridBagConstraints.NONE
				  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(TextFieldCc, new GridBagConstraints(1, 1, 1, 1, 1, 0
        		  ,GridBagConstraints.WEST, GridBagConstraints.BOTH
        		  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(LabelSubject, new GridBagConstraints(0, 2, 1, 1, 0, 0
				  ,GridBagConstraints.WEST, GridBagConstraints.NONE
				  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(TextFieldSubject, new GridBagConstraints(1, 2, 1, 1, 1, 0
        		  ,GridBagConstraints.WEST, GridBagConstraints.BOTH
        		  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(LabelAttachment, new GridBagConstraints(0, 3, 1, 1, 0, 0
				  ,GridBagConstraints.WEST, GridBagConstraints.NONE
				  ,new Insets(3, 3, 3, 3), 0, 0));
          InformationPanel.add(LabelAttachmentText, new GridBagConstraints(1, 3, 1, 1, 1, 0
        		  ,GridBagConstraints.WEST, GridBagConstraints.BOTH
        		  ,new Insets(3, 3, 3, 3), 0, 0));
          // The body spans both columns and, with weighty 1, takes all extra height.
          InformationPanel.add(ScrollBody, new GridBagConstraints(0, 4, 2, 1, 1, 1
        		  ,GridBagConstraints.WEST, GridBagConstraints.BOTH
        		  ,new Insets(3, 3, 3, 3), 0, 0));
  		  
          // To is the only field send checks, and this red etched border sets it apart.
          TextFieldTo.setBorder(BorderFactory.createEtchedBorder(Color.red,Color.gray));
          
          //Create ToolBar		  
          JToolBar    toolBar     = new JToolBar();
		  // If the icon path is not on the class path, getResource returns null and building the
		  // ImageIcon fails, so the dialog cannot be constructed.
		  JButton     bcmd_SendMail = new JButton(new ImageIcon(getClass().getResource(IconSendMailPath)));		 
		  bcmd_SendMail.setToolTipText(Messages.getString("send"));
		  toolBar.add(bcmd_SendMail);
          toolBar.setRollover(true);
          toolBar.setFloatable(false);
          toolBar.setBorder(BorderFactory.createEtchedBorder());
          
          getContentPane().add(InformationPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        		  ,GridBagConstraints.WEST, GridBagConstraints.BOTH
        		  ,new Insets(3, 3, 3, 3), 0, 0));
          getContentPane().add(toolBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0
      			,GridBagConstraints.WEST, GridBagConstraints.BOTH
      			,new Insets(3, 3, 3, 3), 0, 0));
          
  	      bcmd_SendMail.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				      // A false result leaves the dialog open so the user can fill in the
				      // recipient.
				      if (send())
				    	  dispose();
				}});
  	}
	  
	  /**
	   * Receives the finished command; send reports success once this returns, and an exception
	   * thrown here propagates and keeps the dialog open.
	   */
	  protected abstract void sendMailExternal(MailSendCommand command);
	  
	  protected boolean send(){
		  // Trimming makes a whitespace-only address count as empty; Cc and Subject may be left
		  // blank.
		  if (TextFieldTo.getText().trim().length() == 0)
		  {
			  JOptionPane.showMessageDialog(this, Messages.getString("error.fillsender"));
			  return false;
		  }

		  long [] nodes = new long[lr.length];
		  for (int i=0; i<lr.length; i++)
		  {
			  // Each resource must also be a LibraryElement, or the cast throws
			  // ClassCastException; nodes[i] holds the library id of lr[i].
			  LibraryElement element = (LibraryElement)lr[i]; 
			  nodes[i] = element.getElementLibraryId();
		  }

		  MailSendCommand command = new MailSendCommand();
		  // The sender is fixed and not taken from any field; To and Cc are passed exactly as
		  // typed, untrimmed.
		  command.setFrom("\"Digital Library\"<noreply@mail.example>");
		  command.setMsgText(TextAreaBody.getText());
		  command.setNodeIDs(nodes);
		  command.setTo(TextFieldTo.getText());
		  command.setSubject(TextFieldSubject.getText());
		  command.setCc(TextFieldCc.getText());

		  sendMailExternal(command);
		  
		  return true;
	  }
}
