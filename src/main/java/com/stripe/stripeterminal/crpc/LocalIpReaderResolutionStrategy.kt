package com.stripe.stripeterminal.crpc

import com.stripe.core.crpcclient.CrpcServiceResolver
import com.stripe.stripeterminal.external.models.Reader

/**
 * A resolution strategy that takes in a [Reader] with an IP address and base URL,
 * and converts it to a local domain that is accessible from the same network.
 */
internal object LocalIpReaderResolutionStrategy : CrpcServiceResolver.ResolutionStrategy {
    const val PORT = 4443

    override fun resolve(remote: Any): String {
        if (remote is Reader) {
            // Format the IP address (dots replaced by dashes) and the reader's base URL into a dns name
            val subdomain = remote.ipAddress?.replace('.', '-')
            return "https://$subdomain.${remote.baseUrl}:$PORT"
        }
        return ""
    }
}
