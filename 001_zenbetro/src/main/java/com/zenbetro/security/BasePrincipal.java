package com.zenbetro.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * A principal known by its name; two principals are equal when they are of the same class and
 * have the same name.
 */
public class BasePrincipal implements Principal, Serializable {

    private String name;

    public BasePrincipal(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public boolean equals(Object obj) {
	// The classes are compared exactly, so a subclass never equals its base class, even with the
	// same name.
	if (obj == null || obj.getClass() != getClass()) {
	    return false;
	}
	String that = ((BasePrincipal) obj).name;
	return name == null ? that == null : name.equals(that);
    }

    public int hashCode() {
	// A null name hashes to 0, consistent with equals treating two null names as equal.
	return name == null ? 0 : name.hashCode();
    }

    public String toString() {
	return name;
    }

}
