/*
 * Event reporting that an image load finished, with the url as payload and a flag telling whether
 * the load succeeded.
 */
package com.ixrovio.library.common.events;

public class ImageLoadedEvent extends GenericEvent<String> {
    private boolean _success;

    public ImageLoadedEvent(String url, boolean success) {
        super(url);

        _success = success;
    }

    public String getUrl() {
        return payload;
    }

    public boolean isSuccessful() {
        return _success;
    }
}
