/*
 * Converts DataUpdate to and from a structure with one required string element, "app_update_link",
 * which maps to updateLink. deserialize reads that string, either in one step or through an index
 * loop, and throws if it is absent; serialize writes it back as element 0.
 */
package online.calsarex.client.android.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DataUpdateSerializer : GeneratedSerializer<DataUpdate> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "online.calsarex.client.android.network.DataUpdate"
    ){
        element(
            elementName = "app_update_link",
            descriptor = serialDescriptor<String>(),
            isOptional = false
        )
    }

    /**
     * Order must match the descriptor's elements: index 0 is the string serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): DataUpdate {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 of seenMask records that app_update_link was read.
        var seenMask = 0
        var updateLink: String? = null
        var elementIndex: Int

        when (compositeDecoder.decodeSequentially()) {
            true -> {
                updateLink = compositeDecoder.decodeStringElement(
                    descriptor = descriptor,
                    index = 0
                )
                seenMask = 1
            }
            else -> while (true) {
                // decodeElementIndex returns -1 once no elements remain; any index except 0 throws
                // UnknownFieldException.
                elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> break;
                    0 -> updateLink = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    ).also {
                        seenMask = 1
                    }
                    else -> throw SerializationException("An unknown field for index $elementIndex")
                }
            }
        }
        // Runs after all elements are read, so the decoder closes the structure it opened.
        compositeDecoder.endStructure(descriptor)

        // The element is required; fail when it was not read.
        if ((seenMask and 1) != 1) throwMissingFieldException(seenMask, 1, descriptor)

        // The mask check above ensures updateLink was assigned, so !! does not throw here; for an empty
        // input seenMask stays 0 and throwMissingFieldException fires first.
        return DataUpdate(
            updateLink = updateLink!!,
        )
    }

    override fun serialize(encoder: Encoder, value: DataUpdate) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.updateLink
        )
        compositeEncoder.endStructure(descriptor)
    }
}
