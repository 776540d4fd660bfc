/*
 * Declares the serializable destinations of the support graph, all of them VpnnDestinations. The
 * two URL destinations use custom serializers, and their decoder constructor checks a seen-bit
 * mask. It throws MissingFieldException when the url element was not read or was decoded as null,
 * so it never builds a destination without a link.
 */
package online.calsarex.client.android.support.navigation

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

/** FAQ screen, the start of the support graph. */
@Serializable
data object SupportFeatureDestination : VpnnDestinations

@Serializable
data object SupportDestination : VpnnDestinations

@Serializable
data object SupportTVDestination : VpnnDestinations

/** Asked before the FAQ while the tunnel is up. */
@Serializable
data object SupportDisconnectWarningDestination : VpnnDestinations

/** In-app Chatwoot page. */
@Serializable(with = ChatwootDestinationSerializer::class)
data class ChatwootDestination(val url: String) : VpnnDestinations {
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    constructor(seen: Int, url: String?) : this(
        if (seen and 1 == 0 || url == null) {
            // Bit 0 of seen marks url as read. For example, seen = 1 with a non-null url builds
            // the destination, while seen = 0 throws even when url is non-null.
            throw MissingFieldException("url", ChatwootDestinationSerializer.descriptor.serialName)
        } else {
            url
        }
    )
}

/** In-app FAQ web page. */
@Serializable(with = SupportWebDestinationSerializer::class)
data class SupportWebDestination(val url: String) : VpnnDestinations {
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    constructor(seen: Int, url: String?) : this(
        if (seen and 1 == 0 || url == null) {
            // Same rule as the Chatwoot destination, reported under this serializer's serial name.
            throw MissingFieldException("url", SupportWebDestinationSerializer.descriptor.serialName)
        } else {
            url
        }
    )
}
