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
        val decodeex = decoder.beginStructure(descriptor)
        // Bit 0 of index records that app_update_link was read.
        var index = 0
        var item0: String? = null
        var read: Int

        when (decodeex.decodeSequentially()) {
            true -> {
                item0 = decodeex.decodeStringElement(
                    descriptor = descriptor,
                    index = 0
                )
                index = 1
            }
            else -> while (true) {
                // decodeElementIndex returns -1 once no elements remain; any index except 0 throws
                // UnknownFieldException.
                read = decodeex.decodeElementIndex(descriptor)
                when (read) {
                    -1 -> break;
                    0 -> item0 = decodeex.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    ).also {
                        index = 1
                    }
                    else -> throw SerializationException("An unknown field for index $read")
                }
            }
        }
        // Runs after all elements are read, so the decoder closes the structure it opened.
        decodeex.endStructure(descriptor)

        // The element is required; fail when it was not read.
        if ((index and 1) != 1) throwMissingFieldException(index, 1, descriptor)

        // The mask check above ensures item0 was assigned, so !! does not throw here; for an empty
        // input index stays 0 and throwMissingFieldException fires first.
        return DataUpdate(
            updateLink = item0!!,
        )
    }

    override fun serialize(encoder: Encoder, value: DataUpdate) {
        val descriptor = descriptor
        val encodex = encoder.beginStructure(descriptor)
        encodex.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.updateLink
        )
        encodex.endStructure(descriptor)
    }
}
