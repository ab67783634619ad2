package com.ixrovio.library.common;

/**
 * Representation of the different environments a user's client might be running on.
 */
public enum Environment {
    STAGING,
    PRODUCTION,
}
