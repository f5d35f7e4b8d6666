/*
 * Checks the text that GrantEntry writes in policy-file syntax, and the field-by-field equality of
 * grant, permission and principal entries.
 */
package com.zenbetro.security.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class PolicyEntriesTest {

    /**
     * Collects what write prints and turns line ends into \n, so the expected text holds on any
     * platform.
     */
    private static String write(GrantEntry g) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        g.write(pw);
        pw.flush();
        return sw.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void grantWritesEveryClause() {
        GrantEntry g = new GrantEntry("file:/app/-", "duke");
        g.addPrincipal(new PrincipalEntry("javax.security.auth.x500.X500Principal", "CN=Duke"));
        PermissionEntry p = new PermissionEntry("java.io.FilePermission", "/tmp", "read");
        p.signedBy = "k";
        g.add(p);
        g.add(new PermissionEntry("java.security.AllPermission", null, null));
        // Codebase and signer share the first line, each principal gets its own line, and a
        // permission with no name or actions is written as its class name alone.
        assertEquals("grant codeBase \"file:/app/-\", signedBy \"duke\",\n"
            + "  Principal javax.security.auth.x500.X500Principal \"CN=Duke\"\n"
            + "{\n"
            + "  permission java.io.FilePermission \"/tmp\", \"read\", signedBy \"k\";\n"
            + "  permission java.security.AllPermission;\n"
            + "};\n", write(g));
    }

    @Test
    void emptyGrantWritesBracesOnly() {
        // A grant with no fields still writes its braces and semicolon.
        assertEquals("grant\n{\n};\n", write(new GrantEntry()));
    }

    @Test
    void entriesCompareByTheirFields() {
        GrantEntry a = new GrantEntry(null, "x");
        GrantEntry b = new GrantEntry(null, "x");
        a.add(new PermissionEntry("P", "n", null));
        assertNotEquals(a, b);
        b.add(new PermissionEntry("P", "n", null));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // remove finds an equal entry, not only the same object.
        assertTrue(a.remove(new PermissionEntry("P", "n", null)));
        assertNotEquals(a, b);
        // Class and name are not interchangeable: C as the class differs from C as the name.
        assertNotEquals(new PrincipalEntry("C", null), new PrincipalEntry(null, "C"));
    }
}
