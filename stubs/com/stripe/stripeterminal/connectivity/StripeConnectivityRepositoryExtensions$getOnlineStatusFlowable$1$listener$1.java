// Stand-in for the card-reader SDK's offline listener made by getOnlineStatusFlowable (its vendored holders name
// this class): it emits whether the network status is online; forwarded payments and forwarding failures are ignored.
package com.stripe.stripeterminal.connectivity;

import com.stripe.stripeterminal.external.callable.OfflineListener;
import com.stripe.stripeterminal.external.models.NetworkStatus;
import com.stripe.stripeterminal.external.models.PaymentIntent;
import com.stripe.stripeterminal.external.models.TerminalException;
import io.reactivex.FlowableEmitter;

public final class StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1 implements OfflineListener {
    private final FlowableEmitter<Boolean> emitter;

    public StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1(FlowableEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNetworkStatusChange(NetworkStatus networkStatus) {
        emitter.onNext(networkStatus == NetworkStatus.ONLINE);
    }

    @Override
    public void onPaymentIntentForwarded(PaymentIntent paymentIntent, TerminalException e) {
    }

    @Override
    public void onForwardingFailure(TerminalException e) {
    }
}
