// Stand-in for the card-reader SDK's CrpcClientModule (Dagger): the version info cRPC requests carry.
package com.stripe.core.crpcclient.dagger

import com.stripe.proto.model.common.VersionInfoPb

object CrpcClientModule {
    fun provideVersionInfoPb(clientType: VersionInfoPb.ClientType, versionName: String): VersionInfoPb =
        VersionInfoPb(clientType, versionName)
}
