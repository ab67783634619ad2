/*
 * Names the three sign-in sources, with no custom JSON string mapping.
 */
package com.ixrovio.library.data.enums;

public enum AuthSource {
    EMAIL,
    FACEBOOK,
    GOOGLE
}
