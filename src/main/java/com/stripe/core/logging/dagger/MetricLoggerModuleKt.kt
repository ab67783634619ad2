package com.stripe.core.logging.dagger
