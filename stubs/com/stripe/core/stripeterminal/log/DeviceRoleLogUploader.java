// Stand-in for the card-reader SDK's DeviceRoleLogUploader: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.stripeterminal.log;

import com.stripe.proto.api.gator.GatorApi;
import javax.inject.Provider;

public class DeviceRoleLogUploader {
    private final String deviceUuid;
    private final String role;
    private final GatorApi gatorApi;

    public DeviceRoleLogUploader(String deviceUuid, String role, GatorApi gatorApi) {
        this.deviceUuid = deviceUuid;
        this.role = role;
        this.gatorApi = gatorApi;
    }
}
