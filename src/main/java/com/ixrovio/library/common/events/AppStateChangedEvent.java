/*
 * Event carrying the new AppState value as its payload.
 */
package com.ixrovio.library.common.events;

import com.ixrovio.library.common.AppState;

public class AppStateChangedEvent extends GenericEvent<AppState> {
    public AppStateChangedEvent(AppState appState) {
        super(appState);
    }
}
