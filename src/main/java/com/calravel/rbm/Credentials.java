/*
 * Pairs a sign-in name with a password in two final public fields; nothing checks either value for
 * null or emptiness.
 */
package com.calravel.rbm;

/**
 * A user's sign-in name and password.
 */
public class Credentials {

    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
