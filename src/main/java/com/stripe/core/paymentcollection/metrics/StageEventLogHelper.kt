package com.stripe.core.paymentcollection.metrics
