/*
 * Route to the email step, carrying only the login flow type, with a custom serializer. In the
 * decoder constructor, a seen value of 0 or a null type both give Main.
 */
package online.calsarex.client.android.login

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable(with = EnterEmailDestinationSerializer::class)
data class EnterEmailDestination(@JvmField val loginFlowType: LoginFlowType = LoginFlowType.Main) : VpnnDestinations {
    /** Decoder form: bit 0 of [seen] tells whether loginFlowType was read; absent means Main. */
    constructor(seen: Int, loginFlowType: LoginFlowType? = null) :
        this(if (seen and 1 == 0 || loginFlowType == null) LoginFlowType.Main else loginFlowType)

    companion object {
        // Exposed as a static Java field, with one lazy entry for loginFlowType.
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>> =
            arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION) { LoginFlowType.serializer() })
    }
}
