package com.zenbetro.security;

import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;

/**
 * A named permission with BasicPermission's rules ("*" and "a.b.*" wildcards) that can carry a
 * scope: the name "lib:a.b" is the name "a.b" in the scope "lib:". A permission implies another
 * only in the same scope; a name without ':' has no scope.
 */
public class BasePermission extends BasicPermission {

    /**
     * Ends the scope at the front of a name.
     */
    public static final char SCOPE_SEPARATOR = ':';

    private String scope;

    public BasePermission(String name) {
	this(name, null);
    }

    /**
     * Rebuilds a permission from a policy entry, whose name is the scope string followed by the
     * name. The actions are not used.
     */
    public BasePermission(String name, String actions) {
	// With no ':', indexOf gives -1, so the name stays whole and the scope is "". For example,
	// "lib:a.b" gives the name "a.b" and the scope "lib:".
	super(name.substring(name.indexOf(SCOPE_SEPARATOR) + 1), actions);
	scope = name.substring(0, name.indexOf(SCOPE_SEPARATOR) + 1);
    }

    /**
     * Returns the scope prefix, "" when there is none.
     */
    public String getScopeString() {
	return scope;
    }

    public boolean implies(Permission p) {
	// BasicPermission.implies is false for another class, so the cast only runs on a
	// BasePermission.
	return super.implies(p) && scope.equals(((BasePermission) p).scope);
    }

    public boolean equals(Object obj) {
	// BasicPermission.equals is false for another class, so the cast only runs on a
	// BasePermission.
	return super.equals(obj) && scope.equals(((BasePermission) obj).scope);
    }

    public int hashCode() {
	// Scope and name together, matching equals.
	return (scope + getName()).hashCode();
    }

    /**
     * BasicPermission's collection keeps one permission per name whatever its scope, so none is
     * given and Permissions uses its own, which asks implies of each permission.
     */
    public PermissionCollection newPermissionCollection() {
	return null;
    }

}
