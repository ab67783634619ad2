/*
 * Event carrying the new current user id string as its payload.
 */
package com.ixrovio.library.common.events;

public class CurrentUserIdChangedEvent extends GenericEvent<String> {
    public CurrentUserIdChangedEvent(String userId) {
        super(userId);
    }
}
