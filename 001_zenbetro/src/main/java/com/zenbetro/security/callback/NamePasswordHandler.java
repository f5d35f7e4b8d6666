package com.zenbetro.security.callback;

import java.io.IOException;
import java.util.Arrays;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a login module with a name and password given in advance.
 * Text output is ignored and any other callback is refused.
 */
public class NamePasswordHandler implements CallbackHandler {

    private String name;

    private char password[];

    /**
     * Keeps a copy of the password, wiped by clearPassword.
     */
    public NamePasswordHandler(String name, char password[]) {
	this.name = name;
	// Copied, so clearPassword wipes only this copy and leaves the caller's array as it was.
	this.password = password == null ? null : password.clone();
    }

    public void handle(Callback callbacks[])
	throws IOException, UnsupportedCallbackException
    {
	for (int i = 0; i < callbacks.length; i++) {
	    if (callbacks[i] instanceof NameCallback) {
		((NameCallback) callbacks[i]).setName(name);
	    } else if (callbacks[i] instanceof PasswordCallback) {
		((PasswordCallback) callbacks[i]).setPassword(password);
	    } else if (!(callbacks[i] instanceof TextOutputCallback)) {
		throw new UnsupportedCallbackException(callbacks[i]);
	    }
	}
    }

    public void clearPassword() {
	if (password != null) {
	    // The array is kept, so a later handle call answers with a password of spaces.
	    Arrays.fill(password, ' ');
	}
    }

}
