// Stand-in for the card-reader SDK's TerminalStatusManager, which tracks the terminal's connection
// and payment status; the vendored code in the build only passes it on.
package com.stripe.stripeterminal.internal.common

class TerminalStatusManager
