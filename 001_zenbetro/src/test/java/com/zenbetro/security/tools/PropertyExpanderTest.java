/*
 * Checks PropertyExpander through its command-line entry and through expand. A ${name} macro is
 * replaced by the system property of that name, and ${/} by the platform file separator. Text
 * without a complete macro comes back unchanged, and a property that is not set raises
 * ExpandException.
 */
package com.zenbetro.security.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class PropertyExpanderTest {

    @Test
    void mainPrintsTheExpandedText() throws Exception {
        // The property is set before main runs so the macro has a value, and it stays set in this
        // JVM afterwards.
        System.setProperty("expander.test", "value");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // main prints to System.out, so the output is captured in a buffer. Autoflush makes the
        // printed line reach the buffer before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            PropertyExpander.main(new String[] {"a ${expander.test}${/}b"});
        } finally {
            // Restoring the stream in finally keeps System.out working for later tests even if
            // main throws.
            System.setOut(out);
        }
        assertEquals("a value" + File.separatorChar + "b", buf.toString().trim());
    }

    @Test
    void textWithoutMacrosIsReturnedAsIs() throws Exception {
        String s = "plain text";
        // assertSame means text with no macro returns the very same String instance, not an equal
        // copy.
        assertSame(s, PropertyExpander.expand(s));
        assertNull(PropertyExpander.expand(null));
        assertEquals("x${unterminated", PropertyExpander.expand("x${unterminated"));
    }

    @Test
    void unknownPropertyFails() {
        assertThrows(PropertyExpander.ExpandException.class,
            () -> PropertyExpander.expand("${no.such.property.here}"));
    }
}
