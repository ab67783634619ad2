/*
 * Supplies TmsIngester objects, which need no dependencies. The holder class creates one shared
 * factory lazily on the first create() call, while each get() builds a new ingester.
 */
package com.stripe.readerupdate;

import dagger.internal.Factory;

public final class TmsIngester_Factory implements Factory<TmsIngester> {

    private static final class InstanceHolder {
        private static final TmsIngester_Factory INSTANCE = new TmsIngester_Factory();
    }

    public static TmsIngester_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TmsIngester newInstance() {
        return new TmsIngester();
    }

    @Override
    public TmsIngester get() {
        return newInstance();
    }
}
