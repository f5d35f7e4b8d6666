package com.zenbetro.security;

import java.io.Serializable;

/**
 * A user's identifier, put by a login module among the subject's public credentials.
 */
public class ID implements Serializable {

    private String id;

    public ID(String id) {
	this.id = id;
    }

    public String toString() {
	return id;
    }

    public boolean equals(Object obj) {
	// instanceof lets an instance of a subclass equal an ID with the same id.
	if (!(obj instanceof ID)) {
	    return false;
	}
	String that = ((ID) obj).id;
	return id == null ? that == null : id.equals(that);
    }

    public int hashCode() {
	return id == null ? 0 : id.hashCode();
    }

}
