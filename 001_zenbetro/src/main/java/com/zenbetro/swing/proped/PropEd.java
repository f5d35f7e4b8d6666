package com.zenbetro.swing.proped;

/**
 * Starts the Property File Editor: creates the frame, centres it on the screen and shows it.
 */
public class PropEd {
    public static void main(String[] args) {
        PropEdFrame frame = new PropEdFrame();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
