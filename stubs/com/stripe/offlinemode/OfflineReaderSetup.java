// Stand-in for the card-reader SDK's OfflineReaderSetup: the vendored code only names it as a type (a dependency of
// OnlineDirectResourceRepository), so it has no member.
package com.stripe.offlinemode;

public class OfflineReaderSetup {
}
