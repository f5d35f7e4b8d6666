// Stand-in for the digital library server (not part of this project): the per-user proxy its login server returns.
package com.zenbetro.digitallib.riew.server;

import com.zenbetro.security.rmi.ServerProxyRemote;

/**
 * The proxy a logged in user gets from the "RIEWServer" login server.
 */
public interface RIEWServerRemote extends ServerProxyRemote {
}
