// Stand-ins for the card-reader SDK's connect-and-update state machine types
// (com.stripe.stripeterminal.connectandupdate): its states, its data and the handler base class.
package com.stripe.stripeterminal.connectandupdate

import com.stripe.core.statemachine.StateHandler
import com.stripe.readerconnection.ConnectionSummary
import com.stripe.readerupdate.UpdateSummary

enum class ConnectAndUpdateState { EMPTY, CONNECT, START_SESSION, READER_INFO, CHECK_FOR_UPDATE, INSTALL_UPDATE, DISCONNECT, CANCELLED }

data class ConnectAndUpdateApplicationData(
    val connectionSummary: ConnectionSummary? = null,
    val updateSummary: UpdateSummary? = null,
)

abstract class ConnectAndUpdateStateHandler : StateHandler<ConnectAndUpdateState?, ConnectAndUpdateApplicationData>()
