package com.ixrovio.library.common;

/**
 * Representation of the states an application can be in at any given moment.
 */
public enum AppState {
    UNINITIALIZED,
    AUTHENTICATED,
    UNAUTHENTICATED,
    UPDATE_REQUIRED,
}
