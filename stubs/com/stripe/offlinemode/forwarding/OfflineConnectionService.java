// Stand-in for the card-reader SDK's OfflineConnectionService: the vendored code only names it as a type (a dependency
// of DefaultOfflineForwardingApiClient), so it has no member.
package com.stripe.offlinemode.forwarding;

public interface OfflineConnectionService {
}
