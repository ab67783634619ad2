// Stand-in for the card-reader SDK's UpdateClient: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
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
}
