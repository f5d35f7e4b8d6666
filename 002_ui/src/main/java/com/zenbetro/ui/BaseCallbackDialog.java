package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Base class for dialogs implementing Callback interface.
 */
public class BaseCallbackDialog extends JDialog implements Callback {
	/**
	 * Set by call() before init(); init() reads it for the label text.
	 */
	private Object target;
	private Object value;
	
	/**
	 * Shared marker that call() returns when the user cancels or closes the window, which keeps
	 * that case apart from an empty text.
	 */
	protected final static EmptyValue EMPTY_VALUE = new EmptyValue();

    /**
     * Creates a modal <code>BaseCallbackDialog</code> with no specified frame. 
     *	
     * @param title the <code>String</code> to display in the dialog's
     *				title bar
     */
    public BaseCallbackDialog(String title) {
		this(null, title);
    }
    
    /**
     * Creates a modal <code>BaseCallbackDialog</code> with the specified title.
     *	
     * @param owner the <code>Frame</code> from which the dialog is displayed
     * @param title the <code>String</code> to display in the dialog's
     *				title bar
     */
    public BaseCallbackDialog(Frame owner, String title) {
        // The dialog is modal, so show() in call() blocks until the dialog is disposed.
        super(owner, title, true);		
		try {
           jbInit();
           pack();
           // Gives both buttons one common size; this must run after pack() so the computed size
           // is valid.
           Dimension d = Utils.getPreferedButtonSize(cancelButton);
           cancelButton.setPreferredSize(d);
           okButton.setPreferredSize(d);
        } catch(Exception ex) {
           ex.printStackTrace();
        }
    }

	JPanel panel1 = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	JLabel label = new JLabel();
	JScrollPane scrollPane = new JScrollPane();
	JTextArea textArea = new JTextArea();
	JPanel buttonPanel = new JPanel();
	FlowLayout flowLayout = new FlowLayout();
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	
    void jbInit() throws Exception {
       okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             // The text area text becomes the result that call() returns after show() unblocks.
             setValue(textArea.getText());
             dispose();
          }
       });			
       okButton.setMnemonic('O');
       cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             setValue(BaseCallbackDialog.EMPTY_VALUE);
             dispose();
          }
       });
       cancelButton.setMnemonic('C');
       buttonPanel.setLayout(flowLayout);
       flowLayout.setAlignment(FlowLayout.RIGHT);
       
       buttonPanel.add(okButton);
       buttonPanel.add(cancelButton);
       
       scrollPane.getViewport().add(textArea);
       panel1.setLayout(gridBagLayout);
       panel1.setPreferredSize(new Dimension(150, 100));
       panel1.add(label,       new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
       panel1.add(scrollPane,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
       panel1.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
       getContentPane().add(panel1);
    }

	/**
	 * Processes window events occurring on this window by dispatching them to
	 * any registered WindowListener objects.
	 * NOTE:  This method will not be called unless window events are enabled
	 * for this component; this happens when one of the following occurs:
	 * <ul>
	 * <li>A WindowListener object is registered via addWindowListener
	 * <li>Window events are enabled via enableEvents
	 * </ul>
	 *
	 * param e the WindowEvent to be processed
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window counts as cancel; the superclass handles the event first.
			setValue(EMPTY_VALUE);
		}
	}

	protected void setTarget(Object target) {
		this.target = target;
	}

	protected Object getTarget() {
		return target;
	}

	protected void setValue(Object value) {
		this.value = value;
	}

	protected Object getValue() {
		return value;
	}

	/**
	 * Sets the label from the target (the class name for a Class, the text for a String, otherwise
	 * empty), sizes the panel and loads the current value into the text area.
	 */
	protected void init() {
		// set label text
		String text = "";

		if (getTarget() instanceof Class) {
			text = ((Class) getTarget()).getName();
		}
		else if (getTarget() instanceof String) {
			text = getTarget().toString();
		}
		label.setText(Utils.DEFAULT_TO_STRING_PROVIDER.toString(text));
		panel1.setPreferredSize(new Dimension(150, 100));
		// Minimum width that keeps both buttons on one row: the two button widths, the insets of
		// both panels and three FlowLayout gaps.
		int preferedWidth = okButton.getPreferredSize().width + cancelButton.getPreferredSize().width + 
							panel1.getInsets().left + panel1.getInsets().right +
							buttonPanel.getInsets().left + buttonPanel.getInsets().right + 3 * flowLayout.getHgap();
		Utils.setPreferredSize(panel1, label, preferedWidth, 0);
		pack();

		// setup textArea value
		text = "";
		try {
			// A null value leaves the text area empty.
			text = getValue().toString();
		}
		catch (Exception e) {
		}
	
		textArea.setText(text);
	}

	/**
	 * Blocking entry point: shows the dialog centered and returns the edited text or EMPTY_VALUE.
	 */
	public Object call(Object target, Object value) {
		setTarget(target);
		setValue(value);
		init();
		setLocation(Utils.getCentralFramePosition(getSize()));
		show();
		return getValue();
	}
}
