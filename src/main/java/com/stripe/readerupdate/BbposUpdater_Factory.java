/*
 * Wires a BbposUpdater from an ArmadaMonitor, an ArmadaIngester, a BbposApplicator and the same
 * three health reporters that BbposTmsUpdater_Factory uses. The two factories differ only in their
 * monitor and ingester types. get() resolves all six providers per call, so the updater receives
 * concrete objects and no Provider. The argument order is monitor, ingester, applicator, then the
 * end-to-end, step and install reporters, in the constructor, create(), get() and newInstance().
 */
package com.stripe.readerupdate;

import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposUpdater_Factory implements Factory<BbposUpdater> {
    private final Provider<BbposApplicator> applicatorProvider;
    private final Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider;
    private final Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider;
    private final Provider<ArmadaIngester> ingesterProvider;
    private final Provider<ArmadaMonitor> monitorProvider;
    private final Provider<UpdateStepHealthReporter> stepHealthReporterProvider;

    public BbposUpdater_Factory(Provider<ArmadaMonitor> provider, Provider<ArmadaIngester> provider2, Provider<BbposApplicator> provider3, Provider<UpdateEndToEndHealthReporter> provider4, Provider<UpdateStepHealthReporter> provider5, Provider<ProgressStatusInstallHealthReporter> provider6) {
        this.monitorProvider = provider;
        this.ingesterProvider = provider2;
        this.applicatorProvider = provider3;
        this.endToEndHealthReporterProvider = provider4;
        this.stepHealthReporterProvider = provider5;
        this.installHealthReporterProvider = provider6;
    }

    @Override
    public BbposUpdater get() {
        // The six provider calls are evaluated left to right inside one expression. If any of them
        // throws, no updater is created and the values already obtained are not passed anywhere.
        return newInstance(this.monitorProvider.get(), this.ingesterProvider.get(), this.applicatorProvider.get(), this.endToEndHealthReporterProvider.get(), this.stepHealthReporterProvider.get(), this.installHealthReporterProvider.get());
    }

    public static BbposUpdater_Factory create(Provider<ArmadaMonitor> provider, Provider<ArmadaIngester> provider2, Provider<BbposApplicator> provider3, Provider<UpdateEndToEndHealthReporter> provider4, Provider<UpdateStepHealthReporter> provider5, Provider<ProgressStatusInstallHealthReporter> provider6) {
        return new BbposUpdater_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Passes its arguments straight to the BbposUpdater constructor in the same order, with no
     * checks of its own.
     */
    public static BbposUpdater newInstance(ArmadaMonitor armadaMonitor, ArmadaIngester armadaIngester, BbposApplicator bbposApplicator, UpdateEndToEndHealthReporter updateEndToEndHealthReporter, UpdateStepHealthReporter updateStepHealthReporter, ProgressStatusInstallHealthReporter progressStatusInstallHealthReporter) {
        return new BbposUpdater(armadaMonitor, armadaIngester, bbposApplicator, updateEndToEndHealthReporter, updateStepHealthReporter, progressStatusInstallHealthReporter);
    }
}
