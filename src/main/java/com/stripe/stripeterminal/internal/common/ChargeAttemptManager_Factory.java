/*
 * Builds ChargeAttemptManager instances, which need no dependencies, so the factory itself holds
 * no state and one copy is shared.
 */
package com.stripe.stripeterminal.internal.common;

import dagger.internal.Factory;

public final class ChargeAttemptManager_Factory implements Factory<ChargeAttemptManager> {

    /**
     * Holder class: the JVM creates INSTANCE on the first use of create(), once and thread-safely,
     * with no locking needed here.
     */
    private static final class InstanceHolder {
        private static final ChargeAttemptManager_Factory INSTANCE = new ChargeAttemptManager_Factory();
    }

    @Override
    public ChargeAttemptManager get() {
        return newInstance();
    }

    public static ChargeAttemptManager_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns a new object on every call; only the factory is shared, never the manager.
     */
    public static ChargeAttemptManager newInstance() {
        return new ChargeAttemptManager();
    }
}
