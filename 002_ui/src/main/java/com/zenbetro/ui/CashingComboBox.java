package com.zenbetro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Editable combo box that moves each selected item to the top of its list.
 */
public class CashingComboBox extends JComboBox {
	
	/**
	 * Creates new <code>CashingComboBox</code> editable combo box with empty
	 * data model. Enables <code>lightweightKeyboardNavigation</code>. Enables
	 * flag <code>isTableCellEditor</code> for the cell editor.
	 * Sets <code>maximalRowCount</code> to 5.
	 */
	public CashingComboBox() {
		init();
	}
	
	/**
	 * Creates new <code>CashingComboBox</code> editable combo box with specified
	 * data model. Model must be an instance of <code>javax.swing.DefaultComboBoxModel</code>.
	 * <p>
	 * param aModel the <code>javax.swing.DefaultComboBoxModel</code> to be used with <code>CashingComboBox</code>
	 */
	public CashingComboBox(ComboBoxModel aModel) {
		super(aModel);
		// The model is checked after super() because Java requires the super call first; the
		// selection reordering works only on a DefaultComboBoxModel.
		if (!(aModel instanceof DefaultComboBoxModel)) {
			throw new IllegalArgumentException("Model must be instance of javax.swing.DefaultComboBoxModel");
		}
		init();
	}
    
	/**
	 * Creates new <code>CashingComboBox</code> editable combo box with specified
	 * data model.
	 * <p>
	 * param items an array of <code>Object</code> will be populated into combo
	 *        box.
	 */
	public CashingComboBox(Object[] items) {
		super(new DefaultComboBoxModel(items));
		init();
	}
    
	/**
	 * Creates new <code>CashingComboBox</code> editable combo box with specified
	 * data model.
	 * <p>
	 * param items a <code>java.util.Vector</code> of <code>Object</code> will
	 *        be populated into combo box.
	 */
	public CashingComboBox(Vector items) {
		super(new DefaultComboBoxModel(items));
		init();
	}
    
	/**
	 * Performs common initialization.
	 */
	private void init() {
		setEditable(true);
		putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
		putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Shows at most 5 rows in the drop-down before it scrolls.
		setMaximumRowCount(5);
		addActionListener(new ActionListener() {
			/**
			 * Adds current selected item to the combo box model so it can be reused later on next combo box drop down actions.
			 * For this mechanism to work combo box model must be instance of <code>javax.swing.DefaultComboBoxModel</code>.
			 * 
			 * param 	e 	the ActionEvent
			 */
			public void actionPerformed(ActionEvent e) {
				if (!(getModel() instanceof DefaultComboBoxModel)) {
					return; // Model is not instance of DefaultComboBoxModel. Cashing will not work.
				}
				DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
				Object item = getSelectedItem();
				// Null or empty entries are not added to the list.
				if (item == null || item.toString().length() <= 0) {
					return; // Empty items will not be cached
				}
				int index = model.getIndexOf(item);
				if (index > -1) { // Object already in model so remove it in order to add upper in the list
					// The existing entry is removed first so the item appears once; e.g. selecting
					// "b" in [a, b, c] gives [b, a, c].
					model.removeElement(item);
				}
				model.insertElementAt(item, 0);
				// Reselects the item because removeElement on the selected entry changes the
				// selection.
				model.setSelectedItem(item);
			}
		});
	}
}
