/*
 * Checks that LocalEntityResolver serves DTDs from local resources, by a system id under
 * EntityRoot or by a known public id, and returns null otherwise so the parser resolves the entity
 * itself.
 */
package com.zenbetro.security.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class LocalEntityResolverTest {

    /**
     * Reads the whole stream as UTF-8, trims it, and closes the stream even when reading fails.
     */
    private static String read(InputSource src) throws Exception {
        InputStream in = src.getByteStream();
        try {
            return new String(in.readAllBytes(), "UTF-8").trim();
        } finally {
            in.close();
        }
    }

    @Test
    void findsDtdBySystemIdUnderEntityRoot() throws Exception {
        InputSource src = new LocalEntityResolver().resolveEntity(null, LocalEntityResolver.EntityRoot + "test.dtd");
        assertEquals("<!ELEMENT test EMPTY>", read(src));
    }

    @Test
    void findsDtdByKnownPublicId() throws Exception {
        // The known public id wins over a system id that points elsewhere.
        InputSource src = new LocalEntityResolver().resolveEntity(
            "--//Efficient Software Systems/Users Configuration//--", "http://elsewhere/users.dtd");
        assertEquals("<!ELEMENT users EMPTY>", read(src));
    }

    @Test
    void unknownEntitiesAreLeftToTheParser() throws Exception {
        LocalEntityResolver r = new LocalEntityResolver();
        assertNull(r.resolveEntity("-//Unknown//EN", "http://elsewhere/x.dtd"));
        assertNull(r.resolveEntity(null, "http://elsewhere/x.dtd"));
        // An id under EntityRoot with no matching resource also gives null.
        assertNull(r.resolveEntity(null, LocalEntityResolver.EntityRoot + "missing.dtd"));
    }
}
