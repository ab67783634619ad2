package com.ixrovio.library.common;

/**
 * Representation of the different client types the library supports.
 */
public enum ClientType {
    BOX_OFFICE,
}
