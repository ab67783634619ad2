/*
 * Creates a JackRabbitApiRequestFactory from the ApplicationInformation it gets through a
 * Provider. get() resolves that Provider on each call and passes the result to newInstance, which
 * calls the constructor.
 */
package com.stripe.stripeterminal.internal.common.api;

import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JackRabbitApiRequestFactory_Factory implements Factory<JackRabbitApiRequestFactory> {
    private final Provider<ApplicationInformation> appInfoProvider;

    public JackRabbitApiRequestFactory_Factory(Provider<ApplicationInformation> appInfoProvider) {
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public JackRabbitApiRequestFactory get() {
        // A new JackRabbitApiRequestFactory is constructed on every call; this class keeps none.
        return newInstance(this.appInfoProvider.get());
    }

    public static JackRabbitApiRequestFactory_Factory create(Provider<ApplicationInformation> appInfoProvider) {
        return new JackRabbitApiRequestFactory_Factory(appInfoProvider);
    }

    public static JackRabbitApiRequestFactory newInstance(ApplicationInformation appInfo) {
        return new JackRabbitApiRequestFactory(appInfo);
    }
}
