/*
 * Remote contract for sessions: login authenticates a name and password and returns a per-user
 * proxy, and logout ends that user's session.
 */
package com.zenbetro.security.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.security.auth.login.LoginException;

public interface LoginServer extends Remote {
    public Object login(String name, char pass[], long timeout)
	throws RemoteException, LoginException;

    public void logout(String name)
	throws RemoteException, LoginException;

}
