// Stand-in for the digital library server (not part of this project): the per-user proxy of its login server.
package com.zenbetro.digitallib.standin;

import com.zenbetro.digitallib.riew.server.RIEWServerRemote;
import com.zenbetro.security.rmi.ServerProxyBase;

/**
 * What LoginServerObject hands a logged in user: the principals and ID of the login.
 */
public class LibraryProxy extends ServerProxyBase implements RIEWServerRemote {

	/**
	 * The proxy answers from the login's subject only, so it keeps nothing of the server.
	 */
	public void setServer(Object server) {
	}
}
