package com.stripe.readerupdate.healthreporter

/**
 * An interface that allows generic progress reporting of all the progress types
 */
public interface InstallHealthReporter<T> {

    /**
     * Reports the install-related progress
     *
     * @param progress the progress to report
     */
    public fun reportInstallProgress(progress: T): T
}
