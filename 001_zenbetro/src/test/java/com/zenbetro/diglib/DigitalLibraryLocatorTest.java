package com.zenbetro.diglib;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.digitallib.riew.server.RIEWServerRemote;
import com.zenbetro.digitallib.standin.LibraryServer;
import com.zenbetro.security.BasePrincipal;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.teamatwork.ext.digitallib.TAW_DigitalLibrary;

import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.Principal;
import java.util.Arrays;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.Test;

class DigitalLibraryLocatorTest {

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static void stop(LibraryServer server) throws Exception {
        server.stop();
        Configuration.setConfiguration(null);
    }

    /** The stand-in binds both names and logs its users in. */
    @Test
    void standInServesLibraryAndLogin() throws Exception {
        int port = freePort();
        LibraryServer server = new LibraryServer(port, "alice:secret");
        try {
            Registry registry = LocateRegistry.getRegistry("localhost", port);
            String[] names = registry.list();
            Arrays.sort(names);
            assertArrayEquals(new String[] { "DigitalLibrary", "RIEWServer" }, names);
            assertNotNull(((LoginServer) registry.lookup("RIEWServer")).login("alice", "secret".toCharArray(), 5000));
        } finally {
            stop(server);
        }
    }

    /** Anonymous lookup and login through JNDI and through host/port, refusal, logout. */
    @Test
    void lookupLoginAndLogout() throws Exception {
        int port = freePort();
        LibraryServer server = new LibraryServer(port, "alice:secret, bob:pw");
        System.setProperty("java.naming.factory.initial", "com.sun.jndi.rmi.registry.RegistryContextFactory");
        System.setProperty("java.naming.provider.url", "rmi://localhost:" + port);
        try {
            TAW_DigitalLibrary lib = (TAW_DigitalLibrary) DigitalLibraryLocator.locateDigitalLibrary();
            assertEquals(0, lib.getCategoryElements(0).length);

            RIEWServerRemote alice = DigitalLibraryLocator.locateDigitalLibraryAuth("alice", "secret".toCharArray());
            assertArrayEquals(new Principal[] { new BasePrincipal("alice") }, alice.getPrincipals());
            assertEquals("1", alice.getID());
            RIEWServerRemote bob = DigitalLibraryLocator.locateDigitalLibraryAuth("bob", "pw".toCharArray(), "localhost", port);
            assertArrayEquals(new Principal[] { new BasePrincipal("bob") }, bob.getPrincipals());
            assertEquals("2", bob.getID());
            assertThrows(LoginException.class, () -> DigitalLibraryLocator.locateDigitalLibraryAuth("alice", "pw".toCharArray()));
            assertThrows(LoginException.class, () -> DigitalLibraryLocator.locateDigitalLibraryAuth("eve", "pw".toCharArray(), "localhost", port));

            DigitalLibraryLocator.logout("alice");
            assertThrows(NoSuchObjectException.class, () -> alice.getID());
            assertEquals("2", bob.getID());
        } finally {
            System.clearProperty("java.naming.factory.initial");
            System.clearProperty("java.naming.provider.url");
            stop(server);
        }
        DigitalLibraryLocator.logout("bob"); // no server: the error is ignored
    }

    /** The debug lookup finds the library on this machine's port 3115. */
    @Test
    void debugLookup() throws Exception {
        LibraryServer server = new LibraryServer(3115, "");
        try {
            TAW_DigitalLibrary lib = (TAW_DigitalLibrary) DigitalLibraryLocator.locateDigitalLibraryDebug();
            lib.addCategoryElement(0, new LibraryElement("docs", true));
            assertEquals("docs", lib.getCategoryElements(0)[0].getElementName());
        } finally {
            stop(server);
        }
    }
}
