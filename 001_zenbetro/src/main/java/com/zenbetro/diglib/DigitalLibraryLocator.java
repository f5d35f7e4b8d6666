/*
 * Finds the digital library's remote objects, either through JNDI names in the default
 * InitialContext or through an RMI registry reached by host and port. Anonymous access narrows the
 * DigitalLibrary binding to DigitalLibraryRemote. Authenticated access narrows the RIEWServer
 * binding to LoginServer and returns its login result cast to RIEWServerRemote. Each method loads
 * the interface Class on first use into a static field that later calls reuse.
 */
package com.zenbetro.diglib;

import com.zenbetro.digitallib.datamodel.DigitalLibraryRemote;
import com.zenbetro.digitallib.riew.server.RIEWServerRemote;
import com.zenbetro.security.rmi.LoginServer;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.LoginException;

/**
 * Класс доступа к библиотеке
 */
public class DigitalLibraryLocator {

	/**
	 * Анонимный доступ к сессионному бину
	 */
	public static DigitalLibraryRemote locateDigitalLibrary() throws Exception  {
	  // The context takes its settings from the standard JNDI environment; a missing
	  // DigitalLibrary binding reaches the caller as a NamingException through the declared
	  // Exception.
	  InitialContext ic = new InitialContext();
	  Object home = ic.lookup("DigitalLibrary");
	  if(digitalLibraryClass==null) 
	  {
		try
		{
		  digitalLibraryClass= Class.forName("com.zenbetro.digitallib.datamodel.DigitalLibraryRemote"); 
		}
		catch (ClassNotFoundException e)
		{
			// A missing interface class becomes an Error, so callers that catch Exception do not
			// catch it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	  }
	  // narrow checks or converts the looked-up stub to the given interface and throws
	  // ClassCastException if it cannot.
	  return (DigitalLibraryRemote) PortableRemoteObject.narrow(home, digitalLibraryClass);
    }
	
	/**
	 * Доступ к библиотеке через локальный RMI-реестр (порт 3115)
	 */
	public static DigitalLibraryRemote locateDigitalLibraryDebug() throws Exception 
	{
		// getRegistry only builds a stub; no connection is made until lookup, which throws
		// NotBoundException when the name is not bound.
		Registry registry = LocateRegistry.getRegistry("localhost",3115);
		Remote remote = registry.lookup ("DigitalLibrary");
		if(digitalLibraryClass==null) 
		{
			try
			{
				digitalLibraryClass= Class.forName("com.zenbetro.digitallib.datamodel.DigitalLibraryRemote"); 
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return (DigitalLibraryRemote)PortableRemoteObject.narrow (remote, digitalLibraryClass);
	}
	
	/**
	 * Стандартный вход в систему
	 */
    public static RIEWServerRemote locateDigitalLibraryAuth(String aUser, char[] pwd) 
    		throws NotBoundException, RemoteException, LoginException, NamingException
    {
		InitialContext ic = new InitialContext();
		Object home = ic.lookup("RIEWServer");
		if(loginServerClass==null) 
		{
			try
			{
				loginServerClass= Class.forName("com.zenbetro.security.rmi.LoginServer"); 
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		LoginServer remoteServer = (LoginServer) PortableRemoteObject.narrow(home, loginServerClass);

		// The fixed value 1800000 is passed as login's third argument; a LoginException from login
		// propagates to the caller.
		return (RIEWServerRemote) remoteServer.login(aUser, pwd, 1800000L);
    }
    
	/**
	 * Выход пользователя из системы; ошибки игнорируются
	 */
	public static void logout(String aUser)
	{
		InitialContext ic;
		try {
			ic = new InitialContext();
			Object home = ic.lookup("RIEWServer");
			if(loginServerClass==null) 
			{
				try
				{
					loginServerClass= Class.forName("com.zenbetro.security.rmi.LoginServer"); 
				}
				catch (ClassNotFoundException e)
				{
					// NoClassDefFoundError is an Error, so the catch below does not swallow it and
					// it escapes logout.
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			LoginServer remoteServer = (LoginServer) PortableRemoteObject.narrow(home, loginServerClass);
			remoteServer.logout(aUser);
		} catch (NamingException | RemoteException | LoginException e) {
		}
	}
	     
	/**
	 * Вход в систему при прямом соединении с сервером (через RMI-реестр)
	 */
    public static RIEWServerRemote locateDigitalLibraryAuth(String aUser, char[] pwd, String server_name, int port) throws NotBoundException, RemoteException, LoginException
	{
		// Same login path as the JNDI variant, but the LoginServer stub comes from the registry at
		// server_name and port.
		Registry registry = LocateRegistry.getRegistry(server_name, port);
		Remote remote;
		remote = registry.lookup ("RIEWServer");

		if(loginServerClass==null) 
		{
			try
			{
				loginServerClass= Class.forName("com.zenbetro.security.rmi.LoginServer"); 
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		LoginServer remoteServer = (LoginServer)PortableRemoteObject.narrow (remote, loginServerClass);
		return (RIEWServerRemote) remoteServer.login(aUser, pwd, 1800000L);
	} 

	// ClassMethods Cache
	static Class digitalLibraryClass;
	static Class loginServerClass;
}
