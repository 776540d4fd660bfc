/*
 * Route to the code step, carrying the email and the login flow type, with a custom serializer. In
 * the decoder constructor, a seen value of 1 keeps the email and sets Main, and a value of 2 alone
 * throws for the missing email.
 */
package online.calsarex.client.android.login

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import vpn.base.navigation.VpnnDestinations

@Serializable(with = EnterCodeDestinationSerializer::class)
data class EnterCodeDestination(
    val email: String,
    val loginFlowType: LoginFlowType = LoginFlowType.Main,
) : VpnnDestinations {
    /** Decoder form: bit 0 of [seen] marks email (required), bit 1 loginFlowType (Main when absent). */
    constructor(seen: Int, email: String?, loginFlowType: LoginFlowType?) : this(
        email.takeIf { seen and 1 == 1 } ?: throw SerializationException("Field 'email' is required"),
        loginFlowType.takeIf { seen and 2 == 2 } ?: LoginFlowType.Main,
    )

    companion object {
        // Lazy child serializers in field order: the email as String, then loginFlowType.
        // PUBLICATION lets threads race to create one, but all of them use the first value stored.
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { LoginFlowType.serializer() },
        )
    }
}
