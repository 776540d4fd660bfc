/*
 * Reads and writes QuickLoginCheckRequest as a structure with one required string element named
 * quick_login_code. deserialize accepts both sequential decoding and index-driven decoding. It
 * records whether the field appeared and passes that to the constructor as bit 0 of seen.
 * serialize always writes the code as element 0.
 */
package online.calsarex.client.android.login

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object QuickLoginCheckRequestSerializer :
    GeneratedSerializer<QuickLoginCheckRequest> {
    /**
     * Element 0 is quick_login_code and is marked non-optional; deserialize and serialize must use
     * this same index.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "online.calsarex.client.android.login.QuickLoginCheckRequest",
        ) {
            element("quick_login_code", String.serializer().descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): QuickLoginCheckRequest {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var code: String? = null
        var seenCode = false

        // Formats that decode sequentially deliver every element in order, so element 0 is read
        // directly without asking for an index.
        if (compositeDecoder.decodeSequentially()) {
            code = compositeDecoder.decodeStringElement(descriptor, 0)
            seenCode = true
        } else {
            var decodeOwnProperties = true
            while (decodeOwnProperties) {
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException, and a
                // repeated field simply overwrites code.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decodeOwnProperties = false
                    0 -> {
                        code = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenCode = true
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        compositeDecoder.endStructure(descriptor)
        // If the field never appeared, code stays null and seen is 0, leaving the constructor to
        // handle the missing value.
        return QuickLoginCheckRequest(
            seen = if (seenCode) 1 else 0,
            code = code,
        )
    }

    override fun serialize(encoder: Encoder, value: QuickLoginCheckRequest) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.code)
        compositeEncoder.endStructure(descriptor)
    }
}
