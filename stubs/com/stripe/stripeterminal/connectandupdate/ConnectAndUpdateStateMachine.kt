// Stand-in for the card-reader SDK's ConnectAndUpdateStateMachine: the state machine that the
// coordinator-based adapters connect and update readers through. Those adapters are stand-ins too
// (adapter/BbposUsbAdapter, adapter/BbposBluetoothAdapter) and take it only as a constructor argument.
package com.stripe.stripeterminal.connectandupdate

class ConnectAndUpdateStateMachine
