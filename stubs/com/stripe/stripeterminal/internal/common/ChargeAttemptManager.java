// Stand-in for the card-reader SDK's ChargeAttemptManager: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal.internal.common;


public class ChargeAttemptManager {
    public ChargeAttemptManager() {
    }
}
