package com.ixrovio.library.common;

/**
 * Representation of the states a user can be in at any given moment.
 */
public enum AuthState {
    UNINITIALIZED,
    SIGNED_IN,
    GUEST,
}
