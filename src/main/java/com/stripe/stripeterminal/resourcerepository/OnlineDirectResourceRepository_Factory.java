/*
 * Creates an OnlineDirectResourceRepository from an ApiClient, a ChargeAttemptManager, a
 * TerminalStatusManager, a TransactionRepository and an OfflineReaderSetup. Each dependency is
 * held as a Provider and resolved only inside get(), which passes the five values to newInstance
 * and so to the repository constructor. create() and newInstance() are static, letting generated
 * components build the factory or the repository directly.
 */
package com.stripe.stripeterminal.resourcerepository;

import com.stripe.core.transaction.TransactionRepository;
import com.stripe.offlinemode.OfflineReaderSetup;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineDirectResourceRepository_Factory implements Factory<OnlineDirectResourceRepository> {
    private final Provider<ApiClient> apiClientProvider;
    /**
     * If this Provider is ChargeAttemptManager_Factory itself, each repository built here gets its
     * own new ChargeAttemptManager, because that factory's get() always constructs one.
     */
    private final Provider<ChargeAttemptManager> chargeAttemptManagerProvider;
    private final Provider<OfflineReaderSetup> offlineReaderSetupProvider;
    private final Provider<TerminalStatusManager> statusManagerProvider;
    private final Provider<TransactionRepository> transactionRepositoryProvider;

    /**
     * The parameter order (apiClient, chargeAttemptManager, statusManager, transactionRepository,
     * offlineReaderSetup) is the constructor's, not the field order; create() and newInstance()
     * use it too.
     */
    public OnlineDirectResourceRepository_Factory(Provider<ApiClient> apiClientProvider, Provider<ChargeAttemptManager> chargeAttemptManagerProvider, Provider<TerminalStatusManager> statusManagerProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<OfflineReaderSetup> offlineReaderSetupProvider) {
        this.apiClientProvider = apiClientProvider;
        this.chargeAttemptManagerProvider = chargeAttemptManagerProvider;
        this.statusManagerProvider = statusManagerProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.offlineReaderSetupProvider = offlineReaderSetupProvider;
    }

    @Override
    public OnlineDirectResourceRepository get() {
        // All five providers are resolved on every call in argument order; one that throws aborts
        // the call before the repository exists.
        return newInstance(this.apiClientProvider.get(), this.chargeAttemptManagerProvider.get(), this.statusManagerProvider.get(), this.transactionRepositoryProvider.get(), this.offlineReaderSetupProvider.get());
    }

    public static OnlineDirectResourceRepository_Factory create(Provider<ApiClient> apiClientProvider, Provider<ChargeAttemptManager> chargeAttemptManagerProvider, Provider<TerminalStatusManager> statusManagerProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<OfflineReaderSetup> offlineReaderSetupProvider) {
        return new OnlineDirectResourceRepository_Factory(apiClientProvider, chargeAttemptManagerProvider, statusManagerProvider, transactionRepositoryProvider, offlineReaderSetupProvider);
    }

    public static OnlineDirectResourceRepository newInstance(ApiClient apiClient, ChargeAttemptManager chargeAttemptManager, TerminalStatusManager statusManager, TransactionRepository transactionRepository, OfflineReaderSetup offlineReaderSetup) {
        return new OnlineDirectResourceRepository(apiClient, chargeAttemptManager, statusManager, transactionRepository, offlineReaderSetup);
    }
}
