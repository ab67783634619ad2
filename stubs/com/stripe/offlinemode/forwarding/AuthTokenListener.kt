// Stand-in for the card-reader SDK's AuthTokenListener: the marker for services that are handed
// the current authentication token.
package com.stripe.offlinemode.forwarding

interface AuthTokenListener
