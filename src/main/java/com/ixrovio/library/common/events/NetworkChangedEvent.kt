/*
 * Holds one read-only isOnline flag, fixed when the event is constructed.
 */
package com.ixrovio.library.common.events

class NetworkChangedEvent(val isOnline: Boolean)
