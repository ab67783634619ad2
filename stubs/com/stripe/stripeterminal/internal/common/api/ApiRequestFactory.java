// Stand-in for the card-reader SDK's ApiRequestFactory: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal.internal.common.api;

import android.content.Context;
import com.stripe.stripeterminal.internal.common.LocationHandler;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

public class ApiRequestFactory {
    private final Context context;
    private final ApplicationInformation appInfo;
    private final LocationHandler locationHandler;
    private final TerminalStatusManager statusManager;

    public ApiRequestFactory(Context context, ApplicationInformation appInfo, LocationHandler locationHandler, TerminalStatusManager statusManager) {
        this.context = context;
        this.appInfo = appInfo;
        this.locationHandler = locationHandler;
        this.statusManager = statusManager;
    }
}
