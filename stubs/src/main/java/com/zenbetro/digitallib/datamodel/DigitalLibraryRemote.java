// Stand-in for the digital library server (not part of this project): the remote type of its library.
package com.zenbetro.digitallib.datamodel;

import java.rmi.Remote;

/**
 * The digital library as a remote object; the calls on it are those of the library's kind,
 * such as TAW_DigitalLibrary.
 */
public interface DigitalLibraryRemote extends Remote {
}
