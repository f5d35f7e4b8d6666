package com.zenbetro.security;

/**
 * Something known by a name, such as the holder of a logged in user.
 */
public interface Named {

    /**
     * The name this is known by.
     */
    public String getName();

}
