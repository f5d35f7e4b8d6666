/*
 * Runs an RMI login service that authenticates users through JAAS and gives each user a newly
 * created, exported proxy object. The constructors prepare and export the service, then bind it in
 * either an RMI registry or a JNDI context. login builds the proxy, stores it in a ProxyHolder
 * keyed by user name, and schedules a LogoutTimerTask on a shared daemon Timer. logout, that timer
 * task or stop later undo this. Every change to the holder map is made while holding the map's
 * monitor.
 */
package com.zenbetro.security.rmi;

import com.zenbetro.security.callback.NamePasswordHandler;
import com.zenbetro.security.tools.NamedMap;

import java.rmi.AccessException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginServerObject extends RemoteServer implements LoginServer {

    public static final String DEFAULT_LOGIN_CONFIG_NAME =
	"LoginServer";

    /**
     * Passed to every proxy through setServer; when null, the proxy class is loaded with
     * Class.forName instead.
     */
    private Object server;

    /**
     * One instance is created per login through its no-argument constructor and then cast to
     * ServerProxy.
     */
    private Class serverProxyClass = null;

    /**
     * One ProxyHolder per logged-in user; its monitor also serializes login and logout.
     */
    private NamedMap proxyHolders;

    /**
     * A daemon thread, so it does not keep the JVM alive; after stop cancels it, schedule throws
     * IllegalStateException and every later login fails.
     */
    private Timer timer = new Timer(true);

    private Log logger = null;

    private String jndiName = null;

    private InitialContext ctx = null;

    private Registry registry = null;

    /**
     * Passed to the NamedMap that keys sessions by user name.
     */
    private boolean caseSensitiveUserNames;

    private String loginConfigName;


    // Creates a new LoginServerObject and registers it
    // with the specified JNDI name and the registry.
    // <p>The <code>server</code> object may be null,
    // as long as <code>proxyClassName</code>
    // specifies a class that does not depend on its owning server.
    public LoginServerObject(Object server,String proxyClassName,
	String jndiName, Registry registry)
	throws ClassNotFoundException, RemoteException, NamingException
    {
	this(server, proxyClassName, jndiName, registry, false);
    }

    public LoginServerObject(Object server,String proxyClassName,
	String jndiName, Registry registry, 
	boolean caseSensitiveUserNames)
	throws ClassNotFoundException, RemoteException, NamingException
    {
	// init exports this object before it is bound, so the registry receives its RMI stub.
	init(server, proxyClassName, jndiName, caseSensitiveUserNames);
	this.registry = registry;
	registry.rebind(jndiName, this);
    }

    // Creates a new LoginServerObject and registers it
    // with the specified JNDI name in a naming context
    // built from <code>env</code>.
    // <p>The <code>server</code> object may be null
    // as long as <code>proxyClassName</code>
    // specifies a class that does not depend on its owning server.
    public LoginServerObject(Object server, String proxyClassName,
	String jndiName, Hashtable env)
	throws ClassNotFoundException, RemoteException, NamingException
    {
	this(server, proxyClassName, jndiName, env, false);
    }

    public LoginServerObject(Object server, String proxyClassName,
	String jndiName, Hashtable env, boolean caseSensitiveUserNames)
	throws ClassNotFoundException, RemoteException, NamingException
    {
	init(server, proxyClassName, jndiName, caseSensitiveUserNames);
	ctx = new InitialContext(env);
	ctx.rebind(jndiName, this);
    }

    private void init(Object server, String proxyClassName,
	String jndiName, boolean caseSensitiveUserNames)
	throws ClassNotFoundException, RemoteException
    {
	logger = LogFactory.getLog(LoginServerObject.class);
	this.server = server;
	this.jndiName = jndiName;
	this.caseSensitiveUserNames = caseSensitiveUserNames;
	// null installs DEFAULT_LOGIN_CONFIG_NAME until setLoginConfigName is called again.
	setLoginConfigName(null);
	// Loading through the server's class loader resolves the proxy class next to the server's
	// classes; without a server, Class.forName uses this class's loader.
	if (server != null) {
	    ClassLoader loader = server.getClass().getClassLoader();
	    serverProxyClass = loader.loadClass(proxyClassName);
	} else {
	    serverProxyClass = Class.forName(proxyClassName);
	}
	proxyHolders = new NamedMap(caseSensitiveUserNames);
	// Port 0 lets the RMI runtime choose an anonymous port.
	UnicastRemoteObject.exportObject(this, 0);
    }

    public void stop() throws NamingException,
	NoSuchObjectException, AccessException, NotBoundException,
	RemoteException {
	if (ctx != null) {
	    ctx.unbind(jndiName);
	} else if (registry != null) {
	    registry.unbind(jndiName);
	}
	UnicastRemoteObject.unexportObject(this, true);
	// The users still logged in are logged out, which unexports their proxies
	for (Iterator i = getUserNames().iterator(); i.hasNext();) {
	    try {
		logout((String) i.next());
	    } catch (LoginException e) {
		logger.debug("Exception in logout: " + e);
	    }
	}
	timer.cancel();
    }

    public Object login(String name, char pass[], long timeout)
	throws RemoteException, LoginException
    {
	try {
	    NamePasswordHandler cbh =
		new NamePasswordHandler(name, pass);
	    // The JAAS configuration entry named loginConfigName selects the login modules; bad
	    // credentials make lc.login throw LoginException, which reaches the caller unchanged.
	    LoginContext lc =
		new LoginContext(loginConfigName, cbh);
	    lc.login();
	    cbh.clearPassword();
	    Subject subject = lc.getSubject();

	    // A class without a public no-argument constructor, or one that is not a ServerProxy,
	    // fails here or in the cast and reaches the caller as ServerProxyMalfunctionException.
	    Object proxaddr = serverProxyClass.newInstance();

	    ServerProxy proxy = (ServerProxy) proxaddr;
	    proxy.setServer(server);
	    proxy.setSubject(subject);
	    proxy.export();
	    try {
		synchronized (proxyHolders) {
		    // A second login under the same name replaces the earlier session; the nested logout
		    // re-enters this monitor, and its LoginException or NoSuchObjectException is only
		    // logged.
		    if (proxyHolders.containsKey(name)) {
			try {
			    logout(name);
			} catch (LoginException ee) {
			    if (logger.isDebugEnabled()) {
				logger.debug(
				    "Exception in logout: " + ee);
			    }
			} catch (NoSuchObjectException ee) {
			    if (logger.isDebugEnabled()) {
				logger.debug(
				    "Exception in logout: " + ee);
			    }
			}
		    }
		    LogoutTimerTask timerTask =
			new LogoutTimerTask(name, this);
		    // timeout is a delay in milliseconds. A negative value makes schedule throw, so the
		    // catch undoes the export and the login. With 0 the task may run at once, but its
		    // logout blocks on this monitor until the holder is stored, and then removes it.
		    timer.schedule(timerTask, timeout);
		    ProxyHolder ph =
			new ProxyHolder(name, lc, proxy, timerTask);
		    proxyHolders.put(name, ph);
		    // Gives the proxy the holder and timer that reget needs to replace the logout task.
		    proxy.configureReget(this, timer, ph);
		}
	    } catch (Exception e) {
		// No holder tracks the new proxy, so it is unexported and its user logged out again
		proxy.unexport();
		lc.logout();
		throw e;
	    }

	    if (logger.isDebugEnabled()) {
		logger.debug(
		    "Server proxy for user \'" + name +
		    "\' successfully exported");
	    }
	     return proxaddr;
	} catch (LoginException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new ServerProxyMalfunctionException(
		"Exception while creating server proxy: " + e,
		e);
	} catch (Error e) {
	    throw new ServerProxyMalfunctionException(
		"Error while creating server proxy: " + e,
		e);
	}
    }

    public void logout(String name)
	throws RemoteException, LoginException
    {
	synchronized (proxyHolders) {
	    // Removing first means an unknown name, or a second logout for the same name, returns
	    // without doing anything.
	    ProxyHolder ph = (ProxyHolder) proxyHolders.remove(name);
	    if (ph == null) {
		return;
	    }
	    if (ph.serverProxy != null) {
		ph.serverProxy.unexport();
		if (logger.isDebugEnabled()) {
		    logger.debug(
			"Server proxy for user \'" + name +
			"\' successfully unexported");
		}
	    }
	    if (ph.loginContext != null) {
		ph.loginContext.logout();
	    }
	    // Under the holder's lock, as reget swaps the task under it
	    synchronized (ph) {
		if (ph.timerTask != null) {
		    ph.timerTask.cancel();
		}
	    }
	}
    }

    public int getUserNumber() {
	synchronized (proxyHolders) {
	    return proxyHolders.size();
	}
    }

    public Set getUserNames() {
	synchronized (proxyHolders) {
	    return proxyHolders.getNames();
	}
    }

    public void setLoginConfigName(String loginConfigName) {
	// null or an empty string falls back to the default; a new name affects only logins made
	// afterwards.
	if (loginConfigName == null || loginConfigName.length() == 0) {
	    this.loginConfigName = DEFAULT_LOGIN_CONFIG_NAME;
	} else {
	    this.loginConfigName = loginConfigName;
	}
    }

    public String getLoginConfigName() {
	return loginConfigName;
    }

}
