package com.zenbetro.dlib;

import com.zenbetro.interfaces.InterfaceManager;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Базовый класс для запуска фоновых потоков
 */
public abstract class DialogThread extends Thread {
  public JDialog StatusDialog = null;
  protected JLabel caption = new JLabel();
  protected JLabel noteLabel = new JLabel();

  DialogThread(Frame frame, String aCaption, boolean aModal)  {
	  StatusDialog = new JDialog(frame, aCaption, aModal);
	  createDialog();
  }

  DialogThread(Dialog dialog, String aCaption, boolean aModal)  {
	  StatusDialog = new JDialog(dialog, aCaption, aModal);
	  createDialog();
  }

  private void createDialog()  {
	  StatusDialog.getContentPane().setLayout(new FlowLayout());
	  StatusDialog.getContentPane().add(caption);
	  StatusDialog.getContentPane().add(noteLabel);
  }
  /**
   * Запускает фоновую задачу на выполнение
   * Not synchronized: Thread.start takes this thread's lock while a modal show() still runs here.
   */
  public void start() {
	  StatusDialog.pack();
	  // The height comes from pack() and the width is fixed at 400 pixels.
	  StatusDialog.setSize(400, StatusDialog.getHeight());
	  InterfaceManager.centerFrameOnScreen(StatusDialog, false);
	  // The thread starts once the dialog is up, so the status shows while it runs; a modal
	  // dialog's show() returns only when the dialog closes.
	  StatusDialog.addWindowListener(new WindowAdapter() {
		  public void windowOpened(WindowEvent e) {
			  DialogThread.super.start();
		  }
	  });
	  StatusDialog.show();
  }
  
  /**
   * The dialog is hidden in finalize(), which runs only when the collector reclaims this thread,
   * possibly long after the work ends or never.
   */
  protected void finalize() throws Throwable {
	  StatusDialog.hide();
	  super.finalize();
  }
  
  public String getCaption()  {
	  return caption.getText();
  }  
  public String getVal() {
	  return noteLabel.getText();
  }
  
  public void setCaption(String s)  {
	  caption.setText(s);
  }
  
  public void setVal(String s) {
	  noteLabel.setText(s);
  }
}
