// Stand-in for the card-reader SDK's OnlineDirectResourceRepository: only its Dagger factory is vendored, so it holds
// what the factory builds it from and offers no other member.
package com.stripe.stripeterminal.resourcerepository;

import com.stripe.core.transaction.TransactionRepository;
import com.stripe.offlinemode.OfflineReaderSetup;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

public class OnlineDirectResourceRepository {
    private final ApiClient apiClient;
    private final ChargeAttemptManager chargeAttemptManager;
    private final TerminalStatusManager statusManager;
    private final TransactionRepository transactionRepository;
    private final OfflineReaderSetup offlineReaderSetup;

    public OnlineDirectResourceRepository(ApiClient apiClient, ChargeAttemptManager chargeAttemptManager,
            TerminalStatusManager statusManager, TransactionRepository transactionRepository,
            OfflineReaderSetup offlineReaderSetup) {
        this.apiClient = apiClient;
        this.chargeAttemptManager = chargeAttemptManager;
        this.statusManager = statusManager;
        this.transactionRepository = transactionRepository;
        this.offlineReaderSetup = offlineReaderSetup;
    }
}
