/*
 * Answers sign-in queries with fixed values: an empty Optional for credentials and false for
 * authorization, on every call.
 */
package com.calravel.rbm;

import com.annimon.stream.Optional;

/**
 * Stand-in for the sign-in service. Sign-in does not exist here, so it holds no credentials and
 * the user is never authorized.
 */
public class Registration {

    public Optional<Credentials> getCreds() {
        return Optional.empty();
    }

    public boolean isAuthorized() {
        return false;
    }
}
