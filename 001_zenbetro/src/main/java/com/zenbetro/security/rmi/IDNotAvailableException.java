/*
 * Remote exception raised by ServerProxyBase.getID when the Subject does not hold exactly one ID
 * public credential.
 */
package com.zenbetro.security.rmi;

import java.rmi.RemoteException;

// A problem with assigning the ID.
public class IDNotAvailableException extends RemoteException {

    public IDNotAvailableException() {
	super();
    }

    public IDNotAvailableException(String s) {
	super(s);
    }

    public IDNotAvailableException(String s, Throwable t) {
	super(s, t);
    }
}
