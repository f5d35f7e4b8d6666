// Stand-in for the digital library server (not part of this project): the server itself.
package com.zenbetro.digitallib.standin;

import com.zenbetro.security.rmi.LoginServerObject;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * An RMI registry with an in-memory library bound as "DigitalLibrary" and a LoginServerObject
 * bound as "RIEWServer". Its JAAS entry "LoginServer" is installed for the whole JVM.
 * <p>Start: java ... -Ddlib.port=3115 -Ddlib.users=alice:secret,bob:pw
 * com.zenbetro.digitallib.standin.LibraryServer (the port is 3115 when unset).
 */
public class LibraryServer {
	private Registry registry;
	private MemoryLibrary library = new MemoryLibrary();
	private LoginServerObject loginServer;

	/**
	 * Starts the server on the port for the users "name:password,name:password"
	 */
	public LibraryServer(int port, final String users) throws Exception {
		Configuration.setConfiguration(new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				if (!LoginServerObject.DEFAULT_LOGIN_CONFIG_NAME.equals(name))
					return null;
				HashMap options = new HashMap();
				options.put("users", users);
				return new AppConfigurationEntry[] {new AppConfigurationEntry(UsersLoginModule.class.getName(),
					AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
			}
		});
		registry = LocateRegistry.createRegistry(port);
		registry.rebind("DigitalLibrary", UnicastRemoteObject.exportObject(library, 0));
		loginServer = new LoginServerObject(library, LibraryProxy.class.getName(), "RIEWServer", registry);
	}

	public void stop() throws Exception {
		loginServer.stop();
		registry.unbind("DigitalLibrary");
		UnicastRemoteObject.unexportObject(library, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("dlib.port", 3115).intValue();
		new LibraryServer(port, System.getProperty("dlib.users", ""));
		System.out.println("Digital library stand-in on port " + port);
	}
}
