// Stand-in for the card-reader SDK's generated build settings (com.stripe.stripeterminal.BuildConfig):
// the one switch the vendored adapter reads. Reader versions come from the downloaded config unless
// the account's feature flag turns versioning on.
package com.stripe.stripeterminal;

public final class BuildConfig {
    public static final boolean BBPOS_VERSIONING = false;

    private BuildConfig() {
    }
}
