// Stand-in for the digital library server (not part of this project): the login module of its "LoginServer" entry.
package com.zenbetro.digitallib.standin;

import com.zenbetro.security.BasePrincipal;
import com.zenbetro.security.ID;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Accepts the users of the option "users" ("name:password,name:password"); a user gets a
 * BasePrincipal of the name and an ID of the user's place in that list (1 for the first).
 */
public class UsersLoginModule implements LoginModule {
	private Subject subject;
	private CallbackHandler handler;
	private Map options;
	private BasePrincipal principal;
	private ID id;

	public void initialize(Subject subject, CallbackHandler handler, Map shared, Map options) {
		this.subject = subject;
		this.handler = handler;
		this.options = options;
	}

	public boolean login() throws LoginException {
		NameCallback name = new NameCallback("user");
		PasswordCallback pass = new PasswordCallback("password", false);
		try {
			handler.handle(new Callback[] {name, pass});
		} catch (Exception e) {
			throw new LoginException(e.toString());
		}
		char[] pw = pass.getPassword();
		String given = name.getName() + ":" + (pw == null ? "" : new String(pw));
		pass.clearPassword();
		String[] users = ((String) options.get("users")).split(",");
		for (int i = 0; i < users.length; i++) {
			if (users[i].trim().equals(given)) {
				principal = new BasePrincipal(name.getName());
				id = new ID(String.valueOf(i + 1));
				return true;
			}
		}
		throw new FailedLoginException("Wrong user name or password");
	}

	public boolean commit() {
		if (principal == null)
			return false;
		subject.getPrincipals().add(principal);
		subject.getPublicCredentials().add(id);
		return true;
	}

	public boolean abort() {
		return logout();
	}

	public boolean logout() {
		subject.getPrincipals().remove(principal);
		subject.getPublicCredentials().remove(id);
		principal = null;
		id = null;
		return true;
	}
}
