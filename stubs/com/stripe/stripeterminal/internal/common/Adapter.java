// Stand-in for the card-reader SDK's Adapter: the base of the reader adapters that the terminal session drives.
// Each reader call blocks until the adapter's ReaderOperation in progress is finished by the reader's events.
// Written from TerminalSession's calls and the vendored adapters' overrides; reader display is not offered by
// these adapters, so setting or clearing it fails as unsupported.
package com.stripe.stripeterminal.internal.common;

import com.stripe.core.stripeterminal.log.Log;
import com.stripe.core.hardware.emv.TransactionResult;
import com.stripe.core.transaction.ChargeAttempt;
import com.stripe.core.transaction.CollectiblePayment;
import com.stripe.stripeterminal.external.callable.DiscoveryListener;
import com.stripe.stripeterminal.external.models.Cart;
import com.stripe.stripeterminal.external.models.ConnectionConfiguration;
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration;
import com.stripe.stripeterminal.external.models.Reader;
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo;
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate;
import com.stripe.stripeterminal.external.models.TerminalException;
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode;
import com.stripe.stripeterminal.internal.models.PaymentMethodData;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Deferred;

public abstract class Adapter implements ChargeAttemptManager.ChargeAttemptListener {
    private static final Log LOGGER = Log.getLogger(Adapter.class);

    private ReaderOperation<?> operationInProgress = new NullOperation();

    /** An operation asked to be cancelled before it started: the next operation of this class ends as cancelled. */
    protected Class<?> operationToCancel;

    public ReaderOperation<?> getOperationInProgress() {
        return operationInProgress;
    }

    public void setOperationInProgress(ReaderOperation<?> operation) {
        operationInProgress = operation;
        Class<?> cancelled = operationToCancel;
        operationToCancel = null;
        if (cancelled != null && cancelled.isInstance(operation)) {
            operation.setException(new TerminalException(TerminalErrorCode.CANCELED, "The operation was canceled before it started"));
        }
    }

    protected void logUnexpectedOperationInProgressWarning(Class<?> expected) {
        LOGGER.w("Expected", expected.getSimpleName(), "in progress, found", operationInProgress.getClass().getSimpleName());
    }

    public abstract Reader connectReader(Reader reader, ConnectionConfiguration connectionConfiguration);

    public abstract void disconnectReader();

    public abstract void discoverReaders(DiscoveryConfiguration config, DiscoveryListener listener);

    public abstract void cancelDiscoverReaders(boolean force);

    public abstract void startSession(Reader reader);

    public abstract PaymentMethodData collectPaymentMethod(PaymentMethodCollectionType paymentMethodCollectionType);

    public abstract void cancelCollectPaymentMethod();

    public abstract PaymentMethodData readReusableCard();

    public abstract CollectiblePayment collectiblePayment();

    public abstract Deferred<TransactionResult> handleAuthResponse(String tlvBlob);

    public abstract ReaderSoftwareUpdate checkForUpdate(boolean failSilently);

    public abstract void installUpdate(ReaderSoftwareUpdate update);

    public abstract void cancelInstallUpdate();

    /** Reads the reader's battery; [endPolling] stops the session's battery polling when the reader goes away. */
    public abstract ReaderBatteryInfo requestReaderBatteryInfo(Function0<Unit> endPolling);

    public void setReaderDisplay(Cart cart) throws TerminalException {
        throw new TerminalException(TerminalErrorCode.UNSUPPORTED_OPERATION, "This reader has no display for a cart");
    }

    public void clearReaderDisplay() throws TerminalException {
        throw new TerminalException(TerminalErrorCode.UNSUPPORTED_OPERATION, "This reader has no display for a cart");
    }

    /** Whether a card read again for strong customer authentication is collected at once by the reader. */
    public boolean getImmediateRecollectForSca() {
        return false;
    }

    /** One blocking reader call: execute() starts it and waits in get() until set or setException finishes it. */
    public abstract static class ReaderOperation<T> {
        private final CountDownLatch finished = new CountDownLatch(1);
        private T result;
        private TerminalException exception;

        public abstract T execute();

        protected T get() throws TerminalException {
            try {
                finished.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new TerminalException(TerminalErrorCode.UNEXPECTED_SDK_ERROR, "Interrupted while waiting for the reader", e);
            }
            if (exception != null) {
                throw exception;
            }
            return result;
        }

        /** Finishes the operation with [value]; later results are ignored. */
        public synchronized void set(T value) {
            if (finished.getCount() > 0) {
                result = value;
                finished.countDown();
            }
        }

        /** Finishes the operation with [e]; later results are ignored. */
        public synchronized void setException(TerminalException e) {
            if (finished.getCount() > 0) {
                exception = e;
                finished.countDown();
            }
        }
    }

    /** No operation in progress. */
    public static final class NullOperation extends ReaderOperation<Void> {
        @Override
        public Void execute() {
            return null;
        }
    }
}
