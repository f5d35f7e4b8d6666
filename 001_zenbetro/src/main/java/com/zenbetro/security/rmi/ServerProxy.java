/*
 * Local setup contract for proxies: login calls setServer, setSubject, export and configureReget
 * in that order, and unexport on logout or failure.
 */
package com.zenbetro.security.rmi;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Timer;

import javax.security.auth.Subject;

public interface ServerProxy {

    public void setServer(Object server);

    public void setSubject(Subject subject);

    public void export() throws RemoteException;

    public void unexport() throws NoSuchObjectException;

    public void configureReget(LoginServer server,
	Timer timer, ProxyHolder holder);

}
