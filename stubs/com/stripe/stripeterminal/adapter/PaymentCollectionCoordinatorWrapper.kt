// Stand-in for the card-reader SDK's PaymentCollectionCoordinatorWrapper: the payment-collection
// coordinator of the coordinator-based adapters (BbposUsbAdapter, BbposBluetoothAdapter, stand-ins too),
// which take it only as a constructor argument.
package com.stripe.stripeterminal.adapter

class PaymentCollectionCoordinatorWrapper
