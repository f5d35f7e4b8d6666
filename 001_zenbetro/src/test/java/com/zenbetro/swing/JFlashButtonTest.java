/*
 * Paints a JFlashButton into an offscreen image and reads one pixel to check the corner colour
 * while flashing, when disabled, and after flashing stops. Also checks that the flash time decides
 * how many entries colorArr holds.
 */
package com.zenbetro.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class JFlashButtonTest {

    /**
     * The button is sized to match the 40x20 image and the clip covers the whole image, so all of
     * the button is painted. The pixel at (6,5), inside the top-left area, is then returned.
     */
    private static Color cornerColor(JFlashButton b) {
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setClip(0, 0, 40, 20);
        b.setSize(40, 20);
        b.paint(g);
        return new Color(img.getRGB(6, 5));
    }

    @Test
    void flashingButtonPaintsItsCornerWithAFlashColor() {
        JFlashButton b = new JFlashButton("Go");
        List events = new ArrayList();
        b.addPropertyChangeListener("flash", e -> events.add(e.getNewValue()));
        b.setColorA(Color.red);
        b.setColorB(Color.blue);
        b.setFlash(true);
        // A second setFlash(true) must fire no event, so the listener sees exactly one change.
        b.setFlash(true);
        assertEquals(Arrays.asList(Boolean.TRUE), events);
        assertTrue(Arrays.asList(b.colorArr).contains(cornerColor(b)));
        b.setEnabled(false);
        // A disabled button paints gray even while flashing.
        assertEquals(Color.gray, cornerColor(b));
        b.setFlash(false);
        assertNotEquals(Color.gray, cornerColor(b));
    }

    @Test
    void flashTimeSetsTheNumberOfColors() {
        JFlashButton b = new JFlashButton();
        assertEquals(5, b.colorArr.length);
        assertEquals(new Color(128, 127, 0), b.colorArr[2]);
        // The default gives 5 colours, 250 gives 3, and 0 still gives 2.
        b.setFlashTime(250);
        assertEquals(3, b.colorArr.length);
        b.setFlashTime(0);
        assertEquals(2, b.colorArr.length);
    }
}
