// Stand-in for the card-reader SDK's HealthReporterModule (Dagger): update health reporters for
// each update endpoint (Armada and TMS).
package com.stripe.readerupdate.dagger

import com.stripe.core.logging.HealthLoggerBuilder
import com.stripe.readerupdate.healthreporter.Endpoint
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter

class HealthReporterModule {
    fun provideArmadaUpdateEndToEndHealthReporter(healthLoggerBuilder: HealthLoggerBuilder) =
        UpdateEndToEndHealthReporter(healthLoggerBuilder, Endpoint.ARMADA)

    fun provideArmadaUpdateStepHealthReporter(healthLoggerBuilder: HealthLoggerBuilder) =
        UpdateStepHealthReporter(healthLoggerBuilder, Endpoint.ARMADA)

    fun provideTMSUpdateEndToEndHealthReporter(healthLoggerBuilder: HealthLoggerBuilder) =
        UpdateEndToEndHealthReporter(healthLoggerBuilder, Endpoint.TMS)

    fun provideTMSUpdateStepHealthReporter(healthLoggerBuilder: HealthLoggerBuilder) =
        UpdateStepHealthReporter(healthLoggerBuilder, Endpoint.TMS)
}
