// Stand-in for the card-reader SDK's OfflineIdGenerator: the vendored code only names it as a type (a dependency of
// DefaultOfflineEventHandler), so it has no member.
package com.stripe.offlinemode;

public class OfflineIdGenerator {
}
