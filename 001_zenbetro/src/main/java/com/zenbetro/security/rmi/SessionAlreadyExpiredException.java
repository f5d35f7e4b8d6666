package com.zenbetro.security.rmi;

import java.rmi.RemoteException;

// The session has expired.
// It's too late to get a "fresh" ticket.
public class SessionAlreadyExpiredException
    extends RemoteException {

    /**
     * Thrown by reget when the logout timer task already ran or was cancelled.
     */
    public SessionAlreadyExpiredException() {
	super();
    }

    public SessionAlreadyExpiredException(String s) {
	super(s);
    }

    public SessionAlreadyExpiredException(String s, Throwable t) {
	super(s, t);
    }

}
