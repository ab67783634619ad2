package com.stripe.stripeterminal.internal.common.api;

import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import i7.c_2;

import javax.inject.Provider;

public final class JackRabbitApiRequestFactory_Factory implements c_2<JackRabbitApiRequestFactory> {
    private final Provider<ApplicationInformation> appInfoProvider;

    public JackRabbitApiRequestFactory_Factory(Provider<ApplicationInformation> appInfoProvider) {
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public JackRabbitApiRequestFactory get() {
        return newInstance(this.appInfoProvider.get());
    }

    public static JackRabbitApiRequestFactory_Factory create(Provider<ApplicationInformation> appInfoProvider) {
        return new JackRabbitApiRequestFactory_Factory(appInfoProvider);
    }

    public static JackRabbitApiRequestFactory newInstance(ApplicationInformation appInfo) {
        return new JackRabbitApiRequestFactory(appInfo);
    }
}
