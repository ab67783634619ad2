package com.ixrovio.library.common;

/**
 * Representation of the different build types a user's client might be running.
 */
public enum BuildType {
    DEBUG,
    RELEASE,
}
