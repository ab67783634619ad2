/*
 * Event carrying the new current User as its payload.
 */
package com.ixrovio.library.common.events;

import com.ixrovio.library.data.entities.User;

public class CurrentUserChangedEvent extends GenericEvent<User> {
    public CurrentUserChangedEvent(User user) {
        super(user);
    }
}
