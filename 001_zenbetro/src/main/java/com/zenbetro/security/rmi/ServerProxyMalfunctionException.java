/*
 * Remote exception for failures while building a proxy at login and for calls on a proxy not yet
 * initialized.
 */
package com.zenbetro.security.rmi;

import java.rmi.RemoteException;

public class ServerProxyMalfunctionException extends RemoteException {

    public ServerProxyMalfunctionException() {
	super();
    }

    public ServerProxyMalfunctionException(String s) {
	super(s);
    }

    public ServerProxyMalfunctionException(String s, Throwable t) {
	super(s, t);
    }

}
