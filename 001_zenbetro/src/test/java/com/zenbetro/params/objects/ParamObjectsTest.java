/*
 * Checks that PColor and PImageIcon give back equal values through their string forms.
 */
package com.zenbetro.params.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParamObjectsTest {

    @Test
    void colorAndIconRoundTripThroughTheirStrings() {
        assertEquals("#0a0bc0", new PColor("#0a0bc0").toString());
        // A 0x value with eight hex digits keeps only its low six, so 12345678 prints as #345678.
        assertEquals("#345678", new PColor("0x12345678").toString());
        assertEquals(new PColor(0x00ff01), new PColor(new PColor(0x00ff01).toString()));

        String id = "com/zenbetro/swing/proped/icon_open.gif";
        PImageIcon icon = new PImageIcon(id);
        // The icon loads as a class-path resource, so its description gains a leading slash while
        // toString returns the id as given.
        assertEquals("/" + id, icon.getDescription());
        assertEquals(java.awt.MediaTracker.COMPLETE, icon.getImageLoadStatus());
        assertEquals(id, icon.toString());
        assertEquals(id, new PImageIcon(icon.toString()).toString());
    }
}
