package com.stripe.readerupdate;

import i7.c_2;

public final class TmsIngester_Factory implements c_2<TmsIngester> {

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
