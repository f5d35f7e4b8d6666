/*
 * Exercises the RMI login service: NamePasswordHandler's answers, NamedMap's case rules, and a
 * LoginServerObject that logs users in through JAAS. The server hands out per-user remote proxies,
 * lets them expire and checks permissions against a policy file. Module is the login module that
 * the installed Configuration names for "LoginServer", and Proxy is the class the server is given
 * by name. Proxy.last lets the test reach the server-side object behind a stub. The policy and the
 * configuration apply to the whole process, so the test restores both in finally.
 */
package com.zenbetro.security.rmi;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbetro.security.BasePermission;
import com.zenbetro.security.BasePrincipal;
import com.zenbetro.security.ID;
import com.zenbetro.security.callback.NamePasswordHandler;
import com.zenbetro.security.tools.NamedMap;
import com.zenbetro.security.tools.PermissionsTool;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.Permission;
import java.security.Policy;
import java.security.Principal;
import java.security.URIParameter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoginServerObjectTest {

    /** Accepts any user with password "pw"; only alice gets an ID. */
    public static class Module implements LoginModule {
        /**
         * initialize sets these, login fills user and commit adds the principals, so the calls
         * must come in that order.
         */
        private Subject subject;
        private CallbackHandler handler;
        private String user;

        public void initialize(Subject s, CallbackHandler h, Map shared, Map options) {
            subject = s;
            handler = h;
        }

        public boolean login() throws LoginException {
            NameCallback n = new NameCallback("user");
            PasswordCallback p = new PasswordCallback("password", false);
            try {
                // The information message comes first, so the server's handler has to get past a
                // TextOutputCallback before the name and password are filled.
                handler.handle(new Callback[] { new TextOutputCallback(TextOutputCallback.INFORMATION, "hi"), n, p });
            } catch (Exception e) {
                throw new LoginException(e.toString());
            }
            // Only the password is checked, so any name logs in, and the name is kept in the case
            // it was given.
            if (!"pw".equals(new String(p.getPassword())))
                throw new FailedLoginException("bad password");
            user = n.getName();
            return true;
        }

        public boolean commit() {
            subject.getPrincipals().add(new BasePrincipal(user));
            // Only lower-case alice gets an ID credential; ALICE does not.
            if (user.equals("alice"))
                subject.getPublicCredentials().add(new ID("id-alice"));
            return true;
        }

        public boolean abort() {
            return true;
        }

        public boolean logout() {
            subject.getPrincipals().clear();
            return true;
        }
    }

    public static class Proxy extends ServerProxyBase {
        /**
         * volatile, so a write made on another thread is seen by the test thread.
         */
        static volatile Proxy last;

        /**
         * Records this instance as the newest on each call and ignores the argument.
         */
        public void setServer(Object server) {
            last = this;
        }
    }

    @Test
    void handlerAnswersNameAndPasswordOnly() throws Exception {
        char[] pw = "pw".toCharArray();
        NamePasswordHandler h = new NamePasswordHandler("alice", pw);
        NameCallback n = new NameCallback("user");
        PasswordCallback p = new PasswordCallback("password", false);
        // Clearing the handler's password leaves the caller's array alone: the callback gets two
        // spaces while pw still reads pw.
        h.clearPassword();
        h.handle(new Callback[] { n, p });
        assertEquals("alice", n.getName());
        assertEquals("  ", new String(p.getPassword()));
        assertEquals("pw", new String(pw));
        // Any other callback type is refused.
        assertThrows(UnsupportedCallbackException.class, () -> h.handle(new Callback[] { new TextInputCallback("x") }));
    }

    @Test
    void userMapFindsCopiedNamesInAnyCase() {
        // Lookups ignore case; with the second argument true, names must match exactly.
        NamedMap users = new NamedMap(Collections.singletonMap("Alice", "a"));
        assertEquals("a", users.get("ALICE"));
        users = new NamedMap(Collections.singletonMap("Alice", "a"), true);
        assertNull(users.get("alice"));
        assertEquals("a", users.remove("Alice"));
    }

    @Test
    void loginExpiryAndPolicy(@TempDir File dir) throws Exception {
        File policy = new File(dir, "users.policy");
        PermissionsTool tool = new PermissionsTool(policy.getPath());
        // A fresh policy file that grants alice lib:*.
        tool.addPermissions(new Principal[] { new BasePrincipal("alice") },
            new Permission[] { new BasePermission("lib:*") });
        tool.store();
        Policy oldPolicy = Policy.getPolicy();
        // Installs the file as the JVM-wide policy, which isAllowed is checked against below.
        Policy.setPolicy(Policy.getInstance("JavaPolicy", new URIParameter(policy.toURI())));
        Configuration.setConfiguration(new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                // Any other application name gets null, so it has no login entries.
                return !name.equals("LoginServer") ? null : new AppConfigurationEntry[] {
                    new AppConfigurationEntry(Module.class.getName(),
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Collections.emptyMap()) };
            }
        });
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // A fresh registry on a free port, where the server binds itself as Login.
        Registry registry = LocateRegistry.createRegistry(port);
        LoginServerObject server = new LoginServerObject(null, Proxy.class.getName(), "Login", registry);
        try {
            LoginServer remote = (LoginServer) LocateRegistry.getRegistry("localhost", port).lookup("Login");
            // A wrong password reaches the client as FailedLoginException.
            assertThrows(FailedLoginException.class, () -> remote.login("alice", "no".toCharArray(), 5000));

            ServerProxyRemote first = (ServerProxyRemote) remote.login("alice", "pw".toCharArray(), 5000);
            ServerProxyRemote alice = (ServerProxyRemote) remote.login("ALICE", "pw".toCharArray(), 5000);
            assertFalse(alice instanceof Proxy); // a stub
            // Logging in again as the same user, in any case, unexports the earlier proxy, and the
            // name kept is the latest spelling, ALICE.
            assertThrows(NoSuchObjectException.class, () -> first.getID()); // replaced
            assertEquals(new HashSet(Collections.singleton("ALICE")), server.getUserNames());
            // A new login as alice with a 1000 ms lifetime; Proxy.last is then alice's server-side
            // proxy.
            alice = (ServerProxyRemote) remote.login("alice", "pw".toCharArray(), 1000);
            Proxy aliceProxy = Proxy.last;
            ServerProxyRemote bob = (ServerProxyRemote) remote.login("bob", "pw".toCharArray(), 5000);
            assertEquals(2, server.getUserNumber());

            assertEquals("id-alice", alice.getID());
            assertArrayEquals(new Principal[] { new BasePrincipal("alice") }, alice.getPrincipals());
            // Bob has no ID, so getID fails on the server and arrives wrapped in a ServerException
            // holding IDNotAvailableException.
            ServerException e = assertThrows(ServerException.class, () -> bob.getID());
            assertTrue(e.detail instanceof IDNotAvailableException);
            // lib:* covers lib:read only for alice's principal; bob has no grant.
            assertTrue(alice.isAllowed(new BasePermission("lib:read")));
            assertFalse(alice.isAllowed(new BasePermission("other:read")));
            assertFalse(bob.isAllowed(new BasePermission("lib:read")));

            // reget extends the session to 1500 ms, so alice is still there at 1100 ms and gone by
            // 1900 ms, which leaves one user.
            alice.reget(1500);
            Thread.sleep(1100);
            assertEquals("id-alice", alice.getID());
            Thread.sleep(800);
            assertEquals(1, server.getUserNumber());
            // The expired server-side proxy refuses reget, and its stub is unexported.
            assertThrows(SessionAlreadyExpiredException.class, () -> aliceProxy.reget(1000));
            ServerProxyRemote late = alice;
            assertThrows(NoSuchObjectException.class, () -> late.reget(1000));
            // Logout by name ends bob's session at once.
            remote.logout("bob");
            assertEquals(0, server.getUserNumber());
            assertThrows(NoSuchObjectException.class, () -> bob.getID());
        } finally {
            // Also unexports the registry, which frees the port, and puts back the policy and
            // configuration.
            server.stop();
            UnicastRemoteObject.unexportObject(registry, true);
            Policy.setPolicy(oldPolicy);
            Configuration.setConfiguration(null);
        }
    }
}
