/*
 * Base event holding one final payload reference, which subclasses fix to their own type.
 */
package com.ixrovio.library.common.events;

public class GenericEvent<T> {
    public final T payload;

    public GenericEvent(T payload) {
        this.payload = payload;
    }
}
