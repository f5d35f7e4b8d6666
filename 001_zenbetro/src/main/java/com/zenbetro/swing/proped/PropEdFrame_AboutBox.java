package com.zenbetro.swing.proped;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal About dialog of the Property File Editor; the OK button closes it.
 */
public class PropEdFrame_AboutBox extends JDialog {
    JPanel textPanel = new JPanel(new GridLayout(0, 1));
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton buttonOK = new JButton("OK");

    public PropEdFrame_AboutBox(Frame parent) {
        super(parent, "About", true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        textPanel.add(new JLabel("Property File Editor"));
        textPanel.add(new JLabel("Opens, edits and saves .properties files."));
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });
        buttonPanel.add(buttonOK);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(buttonOK);
        setResizable(false);
        pack();
    }
}
