// Stand-in for the card-reader SDK's ProxiedAdapter (com.stripe.stripeterminal.adapter): a reader
// adapter that the terminal session reaches through its proxy, holding the optional log it was given.
package com.stripe.stripeterminal.adapter

import com.stripe.core.stripeterminal.log.Log
import com.stripe.stripeterminal.internal.common.Adapter

abstract class ProxiedAdapter(protected val log: Log?) : Adapter()
