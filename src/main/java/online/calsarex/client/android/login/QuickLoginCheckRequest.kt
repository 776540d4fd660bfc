package online.calsarex.client.android.login

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException

/** Asks whether the TV's quick login code was confirmed: {"quick_login_code": code}. */
@Serializable(with = QuickLoginCheckRequestSerializer::class)
class QuickLoginCheckRequest(val code: String) {
    /** Decoder form: bit 0 of [seen] tells whether quick_login_code was read. */
    constructor(seen: Int, code: String?) : this(
        code.takeIf { seen and 1 == 1 } ?: throw SerializationException("Field 'quick_login_code' is required")
    )
}
