/*
 * Checks UserInfo on a certificate made in the test: its subject fields, distinguished name and
 * validity dates must match the certificate's. Also checks UserHolder equality, which compares a
 * name, an ID and a set of principals.
 */
package com.zenbetro.security.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.security.BasePrincipal;
import com.zenbetro.security.ID;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserInfoTest {

    @Test
    void fieldsFromSelfSignedCertificate(@TempDir File dir) throws Exception {
        File ks = new File(dir, "ks.p12");
        // Creates a real self-signed EC key pair and certificate with the JDK's keytool, in a
        // PKCS12 store in the temporary folder. The -dname string is what the getters below are
        // compared against. Discarding the output means the child process cannot block on a full
        // pipe.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "u", "-keyalg", "EC", "-validity", "10", "-storetype", "PKCS12",
            "-keystore", ks.getPath(), "-storepass", "secret", "-dname",
            "CN=Duke, OU=Dev, O=Zen, L=Riga, ST=Vidzeme, C=LV").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Exit code 0 confirms keytool wrote the store before it is loaded.
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        X509Certificate cert = (X509Certificate) store.getCertificate("u");
        UserInfo info = new UserInfo(cert);
        assertEquals("Duke", info.getCommonName());
        assertEquals("Dev", info.getOrganisationUnit());
        assertEquals("Zen", info.getOrganisation());
        assertEquals("Riga", info.getLocality());
        assertEquals("Vidzeme", info.getState());
        assertEquals("LV", info.getCountry());
        // getDName must give back the subject in the same order and spacing that was passed to
        // keytool.
        assertEquals("CN=Duke, OU=Dev, O=Zen, L=Riga, ST=Vidzeme, C=LV", info.getDName());
        assertEquals(cert.getNotAfter(), info.getExpirationDate());
        assertEquals(cert.getNotBefore(), info.getCreationDate());
        assertThrows(IllegalArgumentException.class, () -> new UserInfo(null));
    }

    @Test
    void holdersEqualByNameIdAndPrincipals() {
        // The two raw sets hold the same principals added in opposite orders, so equality must not
        // depend on insertion order.
        Set ab = new HashSet(Arrays.asList(new BasePrincipal("a"), new BasePrincipal("b")));
        Set ba = new HashSet(Arrays.asList(new BasePrincipal("b"), new BasePrincipal("a")));
        UserHolder one = new UserHolder("u", new ID("1"), ab);
        UserHolder two = new UserHolder("u", new ID("1"), ba);
        assertEquals(one, two);
        // Equal holders must also hash alike, or this set lookup would miss two.
        assertTrue(new HashSet(Arrays.asList(one)).contains(two));
        // Holders whose name, ID and principals are all null still equal each other, so equals has
        // to handle each null.
        assertEquals(new UserHolder(null, null, null), new UserHolder(null, null, null));
        assertNotEquals(one, new UserHolder("u", new ID("2"), ab));
        assertNotEquals(one, new UserHolder("u", null, ab));
        assertNotEquals(one, new UserHolder("U", new ID("1"), ab));
        // After a principal is removed from ba, the holders are expected to differ. Equality
        // therefore follows later changes to the set passed to the constructor.
        ba.remove(new BasePrincipal("a"));
        assertNotEquals(one, two);
    }
}
