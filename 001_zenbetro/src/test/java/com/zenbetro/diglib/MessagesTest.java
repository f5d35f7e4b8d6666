package com.zenbetro.diglib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MessagesTest {

    @Test
    void bundleTextAndFallback() {
        assertEquals("To:", com.zenbetro.dlib.Messages.getString("to"));
        assertEquals("!nokey!", com.zenbetro.dlib.Messages.getString("nokey"));
        // dlib_riew has no keys of its own, so diglib hands on dlib's text and its handling
        assertEquals("Please fill in the To field.", Messages.getString("error.fillsender"));
        assertEquals("!nokey!", Messages.getString("nokey"));
    }
}
