/*
 * Tests PermissionsTool writing and re-reading a policy file, PolicyParser on hand-written policy
 * text, and the rules for adding, collapsing and removing grants. grants lists the parser's grant
 * entries in order, so two tools can be compared through their entries' equals. openFiles lists
 * the paths the process holds open, to check that store releases the file.
 */
package com.zenbetro.security.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.security.BasePermission;
import com.zenbetro.security.BasePrincipal;

import java.io.File;
import java.io.FilePermission;
import java.io.StringReader;
import java.nio.file.Files;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PermissionsToolTest {

    private static List grants(PermissionsTool tool) {
        List list = new ArrayList();
        for (Iterator i = tool.getParser().grantElements(); i.hasNext();)
            list.add(i.next());
        return list;
    }

    @Test
    void storedPolicyReadsBackEqual(@TempDir File dir) throws Exception {
        String file = new File(dir, "users.policy").getPath();
        PermissionsTool tool = new PermissionsTool(file);
        tool.load(); // a missing file is an empty policy
        assertEquals(0, tool.getPrincipals().length);

        Principal alice = new BasePrincipal("alice");
        // Both principals go into a single grant; the second is an X500 name.
        Principal[] both = { alice, new X500Principal("CN=Duke, O=Test") };
        // The URL is written with ${java.home} unexpanded, and load expands it.
        tool.setKeyStoreUrl("file:${java.home}/ks");
        tool.setKeyStoreType("PKCS12");
        tool.setKeyStoreProvider("SUN");
        tool.setUseCustomKeyStoreProvider(true);
        tool.addPermissions(both, new Permission[] { new BasePermission("lib:read"),
            new FilePermission("${no.such.prop}/-", "read,write") });
        // Adding the same codebase grant twice keeps one entry, and the grant without a signer is
        // separate, so there are three grants in all.
        tool.addPermissions("file:/app/-", "duke", null,
            new Permission[] { new RuntimePermission("exitVM") }, new String[] { "k" });
        tool.addPermissions("file:/app/-", "duke", null,
            new Permission[] { new RuntimePermission("exitVM") }, new String[] { "k" });
        tool.addPermissions("file:/lib/-", null, null,
            new Permission[] { new RuntimePermission("exitVM") }, new String[0]);
        assertEquals(3, grants(tool).size());
        tool.store();
        assertFalse(openFiles().contains(new File(file).getCanonicalPath()), "store closes the file");

        String text = new String(Files.readAllBytes(new File(file).toPath()));
        // The keystore clause is written first, with the URL as it was given.
        assertTrue(text.startsWith("keystore \"file:${java.home}/ks\", \"PKCS12\", \"SUN\";"), text);
        PermissionsTool back = new PermissionsTool(file);
        back.load();
        // Reading back gives the same grants and keystore settings, with ${java.home} now
        // expanded.
        assertEquals(grants(tool), grants(back));
        assertEquals("file:" + System.getProperty("java.home") + "/ks", back.getKeyStoreUrl());
        assertEquals("PKCS12", back.getKeyStoreType());
        assertEquals("SUN", back.getKeyStoreProvider());
        assertTrue(back.getUseCustomKeyStoreProvider());
        assertArrayEquals(both, back.getPrincipals());
        // A principal's permissions come from the grants that name it.
        assertTrue(back.getPermissions(new Principal[] { alice }).implies(new BasePermission("lib:read")));

        // strict refuses ${no.such.prop}; the provider is only written when asked for
        assertThrows(ToolsException.class, () -> new PermissionsTool(file, true).load());
        // With the custom provider off, store leaves the provider out, so it loads back as null.
        back.setUseCustomKeyStoreProvider(false);
        back.store();
        back.load();
        assertNull(back.getKeyStoreProvider());
        // a policy that exists but cannot be read is an error, not an empty policy
        assertThrows(ToolsException.class, () -> new PermissionsTool(dir.getPath()).load());
    }

    /**
     * Resolves each entry of /proc/self/fd to the path it points at, skipping entries that vanish
     * while they are read.
     */
    private static List openFiles() throws Exception {
        List files = new ArrayList();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                files.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (Exception gone) {
            }
        }
        return files;
    }

    @Test
    void parserReadsCommentsAndAnyCase() throws Exception {
        // Keywords are matched in any case, both comment styles are skipped, and ${/} in the
        // codebase becomes the file separator.
        PolicyParser p = new PolicyParser(true);
        p.read(new StringReader("// c\nGRANT principal a.B \"x\", CodeBase \"${/}\" /* c */ {\n"
            + " Permission P, signedBy \"s\";\n permission Q \"n\", \"a\";\n};"));
        GrantEntry g = (GrantEntry) p.grantElements().next();
        assertEquals(File.separator, g.codeBase);
        assertEquals(Collections.singletonList(new PrincipalEntry("a.B", "x")), g.principalEntries);
        PermissionEntry e = new PermissionEntry("P", null, null);
        e.signedBy = "s";
        assertTrue(g.contains(e) && g.contains(new PermissionEntry("Q", "n", "a")));
        // A permission without a class name is a parse error.
        assertThrows(ToolsException.class, () -> p.read(new StringReader("grant { permission; };")));
    }

    @Test
    void addRulesCollapseAndRemove() throws Exception {
        PermissionsTool tool = new PermissionsTool("unused.policy");
        Principal[] alice = { new BasePrincipal("alice") };
        Permission[] read = { new FilePermission("/tmp/a", "read") };
        // Refused: a null codebase, a signer without a codebase, an empty permission list, and two
        // signer names for one permission.
        assertThrows(ToolsException.class, () -> tool.addPermissions((String) null, read));
        assertThrows(ToolsException.class, () -> tool.addPermissions(null, "duke", alice, read, null));
        assertThrows(ToolsException.class, () -> tool.addPermissions(alice, new Permission[0]));
        assertThrows(ToolsException.class,
            () -> tool.addPermissions("file:/x", null, null, read, new String[] { "a", "b" }));

        tool.addPermissions(alice, read);
        tool.addPermissions(alice, new Permission[] { new FilePermission("/tmp/-", "read"),
            new BasePermission("lib:*"), new BasePermission("other:x") });
        PermissionCollection all = tool.getPermissions(alice);
        // With true the set is collapsed: four entries become three, and what they imply is kept.
        PermissionCollection few = tool.getPermissions(alice, true);
        assertEquals(4, Collections.list(all.elements()).size());
        assertEquals(3, Collections.list(few.elements()).size());
        assertTrue(few.implies(new FilePermission("/tmp/a", "read")));
        assertTrue(few.implies(new BasePermission("lib:y")));
        // lib:* covers lib:y but not a bare y.
        assertFalse(few.implies(new BasePermission("y")));

        Principal bob = new BasePrincipal("bob");
        // alice now appears in two grants; removePrincipal takes her out of every grant, leaves
        // bob, and returns false once she is gone.
        tool.addPermissions(new Principal[] { alice[0], bob }, read);
        assertTrue(tool.removePrincipal(alice[0]));
        assertArrayEquals(new Principal[] { bob }, tool.getPrincipals());
        assertFalse(tool.removePrincipal(alice[0]));
    }
}
