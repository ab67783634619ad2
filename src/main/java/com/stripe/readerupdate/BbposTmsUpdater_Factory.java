/*
 * Assembles a BbposTmsUpdater from a TmsMonitor, a TmsIngester, a BbposApplicator and three health
 * reporters, and obtains each of them from its provider on every get() call. No dependency is
 * passed on as a Provider, so the updater receives concrete objects only. BbposUpdater_Factory
 * wires the same applicator and reporters, but with ArmadaMonitor and ArmadaIngester in place of
 * the two Tms types. create() and newInstance() share the constructor's ordering.
 */
package com.stripe.readerupdate;

import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposTmsUpdater_Factory implements Factory<BbposTmsUpdater> {
    private final Provider<BbposApplicator> applicatorProvider;
    private final Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider;
    private final Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider;
    private final Provider<TmsIngester> ingesterProvider;
    private final Provider<TmsMonitor> monitorProvider;
    private final Provider<UpdateStepHealthReporter> stepHealthReporterProvider;

    /**
     * The positional order is monitor, ingester, applicator, end-to-end reporter, step reporter,
     * install reporter. create() and get() rely on the same order.
     */
    public BbposTmsUpdater_Factory(Provider<TmsMonitor> provider, Provider<TmsIngester> provider2, Provider<BbposApplicator> provider3, Provider<UpdateEndToEndHealthReporter> provider4, Provider<UpdateStepHealthReporter> provider5, Provider<ProgressStatusInstallHealthReporter> provider6) {
        this.monitorProvider = provider;
        this.ingesterProvider = provider2;
        this.applicatorProvider = provider3;
        this.endToEndHealthReporterProvider = provider4;
        this.stepHealthReporterProvider = provider5;
        this.installHealthReporterProvider = provider6;
    }

    @Override
    public BbposTmsUpdater get() {
        // Resolving the BbposApplicator provider may itself build an applicator with its nine
        // dependencies, so one call here can construct a larger object graph, depending on how the
        // providers are scoped.
        return newInstance(this.monitorProvider.get(), this.ingesterProvider.get(), this.applicatorProvider.get(), this.endToEndHealthReporterProvider.get(), this.stepHealthReporterProvider.get(), this.installHealthReporterProvider.get());
    }

    public static BbposTmsUpdater_Factory create(Provider<TmsMonitor> provider, Provider<TmsIngester> provider2, Provider<BbposApplicator> provider3, Provider<UpdateEndToEndHealthReporter> provider4, Provider<UpdateStepHealthReporter> provider5, Provider<ProgressStatusInstallHealthReporter> provider6) {
        return new BbposTmsUpdater_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static BbposTmsUpdater newInstance(TmsMonitor tmsMonitor, TmsIngester tmsIngester, BbposApplicator bbposApplicator, UpdateEndToEndHealthReporter updateEndToEndHealthReporter, UpdateStepHealthReporter updateStepHealthReporter, ProgressStatusInstallHealthReporter progressStatusInstallHealthReporter) {
        return new BbposTmsUpdater(tmsMonitor, tmsIngester, bbposApplicator, updateEndToEndHealthReporter, updateStepHealthReporter, progressStatusInstallHealthReporter);
    }
}
