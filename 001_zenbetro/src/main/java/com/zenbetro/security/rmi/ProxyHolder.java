/*
 * Per-session record of user name, JAAS login context, exported proxy and pending logout task. The
 * package-private fields are read directly, and reget replaces timerTask while holding this
 * object's monitor.
 */
package com.zenbetro.security.rmi;

import com.zenbetro.security.Named;

import javax.security.auth.login.LoginContext;

public class ProxyHolder implements Named {

    String userName;
    
    LoginContext loginContext;

    ServerProxy serverProxy;
    
    LogoutTimerTask timerTask;

    public ProxyHolder(String userName, LoginContext loginContext,
	ServerProxy serverProxy, LogoutTimerTask timerTask) {
	super();
	this.userName = userName;
	this.loginContext = loginContext;
	this.serverProxy = serverProxy;
	this.timerTask = timerTask;
    }

    public String getName() {
	return userName;
    }

}
