/*
 * Converts ErrorSection to and from a two-element structure: "code" feeds reason and
 * "localized_message" feeds localizedMessage, and both are required strings. Decoding collects
 * each element into a local and sets one bit per element in seenMask; after closing the structure it
 * demands both bits before building the object. Encoding writes the two strings in index order.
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
object ErrorSectionSerializer: GeneratedSerializer<ErrorSection> {
    /**
     * Element order fixes the indexes used below: code is 0 and localized_message is 1.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "online.calsarex.client.android.network.ErrorSection"
    ) {
        element(
            elementName = "code",
            descriptor = serialDescriptor<String>(),
            isOptional = false
        )
        element(
            elementName = "localized_message",
            descriptor = serialDescriptor<String>(),
            isOptional = false
        )
    }

    /**
     * One string serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): ErrorSection {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenMask = 0
        var reason: String? = null
        var localizedMessage: String? = null
        var elementIndex: Int

        when (compositeDecoder.decodeSequentially()) {
            // In sequential mode both elements arrive in order, so both bits are set at once (1 or
            // 2 = 3).
            true -> {
                reason = compositeDecoder.decodeStringElement(
                    descriptor = descriptor,
                    index = 0
                )
                localizedMessage = compositeDecoder.decodeStringElement(
                    descriptor = descriptor,
                    index = 1
                )
                seenMask = 3
            }
            else -> while (true) {
                // Elements may come in any order here; each read ORs its own bit into seenMask, and
                // -1 ends the loop.
                elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> break;
                    0 -> reason = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    ).also {
                        seenMask = seenMask or 1
                    }
                    1 -> localizedMessage = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 1
                    ).also {
                        seenMask = seenMask or 2
                    }
                    else -> throw SerializationException("An unknown field for index $elementIndex")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Both elements are required; fail when one was not read.
        if ((seenMask and 3) != 3) throwMissingFieldException(seenMask, 3, descriptor)

        // Example: input with only code gives seenMask 1, and 1 and 3 is 1, not 3, so
        // throwMissingFieldException reports the missing localized_message before the !! here is
        // reached.
        return ErrorSection(
            reason = reason!!,
            localizedMessage = localizedMessage!!
        )
    }

    override fun serialize(encoder: Encoder, value: ErrorSection) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Writes reason under code and localizedMessage under localized_message, at the same
        // indexes the decoder expects.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.reason
        )
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 1,
            value = value.localizedMessage
        )
        compositeEncoder.endStructure(descriptor)
    }
}
