/*
 * Abstract base for per-user proxies. It keeps the authenticated Subject, exports itself at most
 * once, and answers remote queries from that Subject. reget extends a session by cancelling the
 * holder's logout task and scheduling a new one on the shared timer, so configureReget must
 * already have run. Subclasses only supply setServer.
 */
package com.zenbetro.security.rmi;

import com.zenbetro.security.ID;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessController;
import java.security.Permission;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Set;
import java.util.Timer;

import javax.security.auth.Subject;

public abstract class ServerProxyBase
    extends RemoteServer implements ServerProxy, ServerProxyRemote {

    /**
     * Makes repeated export or unexport calls no-ops.
     */
    private boolean exported = false;

    private LoginServer loginServer = null;

    private Subject subject = null;

    private ProxyHolder holder = null;

    private Timer timer = null;


    protected Subject getSubject() {
	return subject;
    }

    public void export() throws RemoteException {
        if (!exported) {
            UnicastRemoteObject.exportObject(this, 0);
	    exported = true;
        }
    }

    public void unexport() throws NoSuchObjectException {
        if (exported) {
            UnicastRemoteObject.unexportObject(this, true);
	    exported = false;
        }
    }
    
    public void  setSubject(Subject subject) {
	this.subject = subject;
    }
    
    public void configureReget(LoginServer loginServer,
	Timer timer, ProxyHolder holder) {
	this.loginServer = loginServer;
	this.timer = timer;
	this.holder = holder;
    }

    public abstract void setServer(Object server);

    // ServerProxyRemote implementation.

    public Principal[] getPrincipals()
	throws RemoteException, SecurityException
    {
	// Until setSubject has run, the remote queries that read the Subject fail with
	// ServerProxyMalfunctionException.
	if (subject != null) {
	    Set pals = subject.getPrincipals();
	    return (Principal[]) pals.toArray(new Principal[pals.size()]);
	} else {
	    throw new ServerProxyMalfunctionException(
		"ServerProxy is not initialized.");
	}
    }

    public String getID()
	throws RemoteException, SecurityException {

	if (subject != null) {
	    Set ids = subject.getPublicCredentials(ID.class);
	    // Zero ID credentials and more than one both count as unavailable; only a single ID
	    // credential yields its toString value.
	    if (ids.size() != 1) {
		throw new IDNotAvailableException("ID is not set correctly.");
	    }
	    
	    return ((ID) ids.iterator().next()).toString();
	} else {
	    throw new ServerProxyMalfunctionException(
		"ServerProxy is not initialized.");
	}
    }

    public void reget(long timeout) throws RemoteException
    {
	if (loginServer == null || timer == null || holder == null
	    || holder.timerTask == null || holder.userName == null) {
	    throw new ServerProxyMalfunctionException(
		"ServerProxy is not initialized.");
	} else {
	    synchronized (holder) {
		// cancel returns false once the task has run or logout has cancelled it, so an ended
		// session cannot be revived. For example, with a login timeout of 60000, calling
		// reget(60000) after 50 seconds moves the logout to about 110 seconds after login.
		if (!(holder.timerTask.cancel())) {
		    throw new SessionAlreadyExpiredException("Too late for reget.");
		}
		LogoutTimerTask task =
		    new LogoutTimerTask(holder.userName, loginServer);
		timer.schedule(task, timeout);
		// Stored under the holder's monitor, so a concurrent logout cancels the new task rather
		// than the old one.
		holder.timerTask = task;
	    }
	}
    }

    public boolean isAllowed(final Permission permission)
	throws RemoteException
    {
	boolean ok = false;
	try {
	    PrivilegedAction action = new PrivilegedAction(){
		public Object run() {
		    AccessController.checkPermission(permission);
		    return null;
		}
	    };
	    // With a null AccessControlContext, the check ignores the calling thread's context and
	    // uses only the Subject's principals together with this class's code; a denial throws
	    // SecurityException, which is reported as false.
	    Subject.doAsPrivileged(getSubject(), action, null);
	    ok = true;
	} catch (SecurityException e) {
	    ok = false;
	} catch (Exception e) {
	    throw new ServerProxyMalfunctionException(
		"Exception in isAllowed(): " + e, e);
	}
	return ok;
    }
}
