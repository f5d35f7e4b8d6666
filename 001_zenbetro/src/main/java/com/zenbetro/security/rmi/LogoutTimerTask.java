/*
 * Timer task that ends one user's session after that session's timeout by calling logout on the
 * login server.
 */
package com.zenbetro.security.rmi;

import java.util.TimerTask;

import org.apache.commons.logging.LogFactory;

public class LogoutTimerTask extends TimerTask {

    private String userName;

    private LoginServer server;
    

    public LogoutTimerTask(String userName, LoginServer server) {
	super();
	this.userName = userName;
	this.server = server;
    }

    public void run() {
	try {
	    server.logout(userName);
	} catch (Exception e) {
	    LogFactory.getLog(LogoutTimerTask.class).warn("Timed logout of '" + userName + "' failed", e);
	}
    }

}
