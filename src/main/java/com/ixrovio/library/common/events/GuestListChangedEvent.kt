/*
 * Declares an event class with no fields, so only its type distinguishes it.
 */
package com.ixrovio.library.common.events

class GuestListChangedEvent
