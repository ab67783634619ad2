// Stand-in for the card-reader SDK's LocationHandler: the vendored code only names it as a type (a dependency of
// ApiRequestFactory), so it has no member.
package com.stripe.stripeterminal.internal.common;

public class LocationHandler {
}
