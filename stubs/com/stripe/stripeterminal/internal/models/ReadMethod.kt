// Stand-in for the card-reader SDK's ReadMethod (com.stripe.stripeterminal.internal.models): how
// the reader read the card.
package com.stripe.stripeterminal.internal.models

enum class ReadMethod { CONTACT_EMV, CONTACTLESS_EMV, MAGSTRIPE, MAGSTRIPE_FALLBACK, MANUAL_ENTRY, INTERNET }
