/*
 * Passes its String payload straight to the GenericEvent<String> base constructor, adding nothing
 * else.
 */
package com.ixrovio.library.common.events

class ScannedCodeEvent(payload: String) : GenericEvent<String>(payload)
