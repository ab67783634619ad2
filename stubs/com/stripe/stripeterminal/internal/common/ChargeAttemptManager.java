// Stand-in for the card-reader SDK's ChargeAttemptManager: holds the current attempt at charging the card and
// tells its listener (the reader adapter) when it changes.
package com.stripe.stripeterminal.internal.common;

import com.stripe.core.transaction.ChargeAttempt;

public class ChargeAttemptManager {
    private ChargeAttempt chargeAttempt;
    private ChargeAttemptListener chargeAttemptListener;

    public ChargeAttemptManager() {
    }

    public synchronized ChargeAttempt getChargeAttempt() {
        return chargeAttempt;
    }

    public synchronized void setChargeAttempt(ChargeAttempt attempt) {
        chargeAttempt = attempt;
        if (chargeAttemptListener != null) {
            chargeAttemptListener.onChargeAttemptChanged(attempt);
        }
    }

    public synchronized void setChargeAttemptListener(ChargeAttemptListener listener) {
        chargeAttemptListener = listener;
    }

    /** Told each time the attempt at charging the card changes. */
    public interface ChargeAttemptListener {
        void onChargeAttemptChanged(ChargeAttempt attempt);
    }
}
