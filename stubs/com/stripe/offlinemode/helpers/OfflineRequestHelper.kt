// Stand-in for the card-reader SDK's OfflineRequestHelper; the vendored code only hands it to the
// offline repository.
package com.stripe.offlinemode.helpers

class OfflineRequestHelper
