// Stand-in for the card-reader SDK's OfflineConfigHelper: the type DefaultOfflineConfigHelper is bound to; the
// vendored code calls no member of it.
package com.stripe.offlinemode.helpers;

public interface OfflineConfigHelper {
}
