// Stand-in for the card-reader SDK's UpdateClient: holds what its Dagger factory builds it from, and names
// the reader config for a merchant's settings (no update service runs here, so it is the config the reader
// already runs, read from its merchant name setting).
package com.stripe.readerupdate;

import com.stripe.core.device.ActiveReaderConfigListener;
import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.proto.api.armada.ArmadaApi;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public class UpdateClient {
    private final ArmadaApi armadaApi;
    private final OkHttpClient okHttpClient;
    private final DeviceInfoRepository deviceInfoRepository;
    private final FeatureFlagsRepository featureFlagsRepository;
    private final SettingsRepository settingsRepository;
    private final ActiveReaderConfigListener activeReaderConfigListener;

    public UpdateClient(ArmadaApi armadaApi, OkHttpClient okHttpClient, DeviceInfoRepository deviceInfoRepository, FeatureFlagsRepository featureFlagsRepository, SettingsRepository settingsRepository, ActiveReaderConfigListener activeReaderConfigListener) {
        this.armadaApi = armadaApi;
        this.okHttpClient = okHttpClient;
        this.deviceInfoRepository = deviceInfoRepository;
        this.featureFlagsRepository = featureFlagsRepository;
        this.settingsRepository = settingsRepository;
        this.activeReaderConfigListener = activeReaderConfigListener;
    }

    public com.stripe.core.hardware.updates.ReaderVersion downloadMobilePosConfig(
            com.stripe.core.hardware.reactive.emv.MerchantNameData merchantNameData) {
        return new com.stripe.core.hardware.updates.ReaderVersion(null, merchantNameData.getConfigHash(), null);
    }
}
