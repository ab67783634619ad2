// Stand-in for the card-reader SDK's TmsMonitor: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateController;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public class TmsMonitor {
    private final ReaderUpdateController readerUpdateController;
    private final ReactiveReaderUpdateListener reactiveReaderUpdateListener;
    private final Scheduler scheduler;
    private final DeviceInfoRepository deviceInfoRepository;

    public TmsMonitor(ReaderUpdateController readerUpdateController, ReactiveReaderUpdateListener reactiveReaderUpdateListener, Scheduler scheduler, DeviceInfoRepository deviceInfoRepository) {
        this.readerUpdateController = readerUpdateController;
        this.reactiveReaderUpdateListener = reactiveReaderUpdateListener;
        this.scheduler = scheduler;
        this.deviceInfoRepository = deviceInfoRepository;
    }
}
