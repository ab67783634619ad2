/*
 * Event carrying a new access token string as its payload.
 */
package com.ixrovio.library.common.events;

public class AccessTokenChangedEvent extends GenericEvent<String> {
    public AccessTokenChangedEvent(String accessToken) {
        super(accessToken);
    }
}
