/*
 * Lists three configuration kinds whose integer codes, 0 to 2, equal their ordinals.
 */
package com.ixrovio.library.data.enums

enum class Configuration(val value: Int) {
    /** 0 **/
    INVITE_TEAMMATES(0),
    /** 1 **/
    LOCAL_CONFIGURATION(1),
    /** 2 **/
    ADMIN_CONFIGURATION(2);
}
