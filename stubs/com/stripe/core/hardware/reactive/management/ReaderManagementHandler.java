// Stand-in for the card-reader SDK's ReaderManagementHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.hardware.reactive.management;

import com.stripe.core.hardware.ReaderManagementController;
import com.stripe.core.logging.HealthLoggerBuilder;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public class ReaderManagementHandler {
    private final Scheduler scheduler;
    private final ReactiveReaderManagementListener reactiveReaderManagementListener;
    private final ReaderManagementController readerManagementController;
    private final HealthLoggerBuilder healthLoggerBuilder;

    public ReaderManagementHandler(Scheduler scheduler, ReactiveReaderManagementListener reactiveReaderManagementListener, ReaderManagementController readerManagementController, HealthLoggerBuilder healthLoggerBuilder) {
        this.scheduler = scheduler;
        this.reactiveReaderManagementListener = reactiveReaderManagementListener;
        this.readerManagementController = readerManagementController;
        this.healthLoggerBuilder = healthLoggerBuilder;
    }
}
