// Stand-in for the card-reader SDK's OfflineForwardingApiClient: the type DefaultOfflineForwardingApiClient is bound
// to; the vendored code calls no member of it.
package com.stripe.offlinemode.forwarding;

public interface OfflineForwardingApiClient {
}
