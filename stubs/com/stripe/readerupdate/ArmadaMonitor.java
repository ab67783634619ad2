// Stand-in for the card-reader SDK's ArmadaMonitor: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public class ArmadaMonitor {
    private final Scheduler scheduler;
    private final UpdateClient updateClient;
    private final ReaderConfigurationUpdateController readerConfigurationUpdateController;
    private final ReactiveConfigurationListener reactiveConfigurationListener;
    private final DeviceInfoRepository deviceInfoRepository;
    private final Provider<Reader> provider;
    private final ConfigurationHandler configurationHandler;

    public ArmadaMonitor(Scheduler scheduler, UpdateClient updateClient, ReaderConfigurationUpdateController readerConfigurationUpdateController, ReactiveConfigurationListener reactiveConfigurationListener, DeviceInfoRepository deviceInfoRepository, Provider<Reader> provider, ConfigurationHandler configurationHandler) {
        this.scheduler = scheduler;
        this.updateClient = updateClient;
        this.readerConfigurationUpdateController = readerConfigurationUpdateController;
        this.reactiveConfigurationListener = reactiveConfigurationListener;
        this.deviceInfoRepository = deviceInfoRepository;
        this.provider = provider;
        this.configurationHandler = configurationHandler;
    }
}
