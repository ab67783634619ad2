// Stand-in for the card-reader SDK's com.stripe.stripeterminal.log.LogLevel (not served by any registry):
// how much the terminal logs.
package com.stripe.stripeterminal.log

enum class LogLevel { NONE, ERROR, VERBOSE }
