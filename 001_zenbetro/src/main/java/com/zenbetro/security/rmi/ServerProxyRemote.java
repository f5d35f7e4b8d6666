/*
 * Methods a client can call on the proxy returned by login: read the Subject's principals and ID,
 * test a permission, and extend the session.
 */
package com.zenbetro.security.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Permission;
import java.security.Principal;

// Remote interface of a server proxy.
public interface ServerProxyRemote extends Remote {

    public Principal[] getPrincipals()
	throws RemoteException, SecurityException;

    public String getID()
	throws RemoteException, SecurityException;

    public void reget(long timeout) throws RemoteException;

    public boolean isAllowed(Permission permission)
	throws RemoteException;

}
