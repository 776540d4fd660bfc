package awg.feature.changeserver.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException

/** Answer of a server change: {"success": bool}. */
@Serializable(with = ChangeServerDTOSerializer::class)
class ChangeServerDTO(@JvmField val isSuccess: Boolean) {
    /** Decoder form: bit 0 of [seenMask] tells whether "success" was read. */
    constructor(seenMask: Int, success: Boolean) : this(
        success.takeIf { seenMask and 1 == 1 } ?: throw SerializationException("Field 'success' is required")
    )
}

/** Answer of the change-server check: {"is_change_server_available": bool}. */
@Serializable(with = CheckChangeServerDTOSerializer::class)
class CheckChangeServerDTO(@JvmField val isAvailable: Boolean) {
    /** Decoder form: bit 0 of [seenMask] tells whether "is_change_server_available" was read. */
    constructor(seenMask: Int, available: Boolean) : this(
        available.takeIf { seenMask and 1 == 1 } ?: throw SerializationException("Field 'is_change_server_available' is required")
    )
}
