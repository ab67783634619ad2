package com.ixrovio.library.common;

/**
 * Representation of the different release types of the application.
 */
public enum ReleaseType {
    STORE,
    ENTERPRISE,
    MANUAL,
}
