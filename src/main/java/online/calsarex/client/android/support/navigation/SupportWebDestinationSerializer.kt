/*
 * Encodes and decodes SupportWebDestination as a structure holding a single string element, url,
 * at index 0. While decoding, bit 0 of seenMask tracks whether url was seen, and the mask goes to
 * the constructor along with url, which may be null. While encoding, url is always emitted.
 */
package online.calsarex.client.android.support.navigation

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object SupportWebDestinationSerializer : GeneratedSerializer<SupportWebDestination> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "online.calsarex.client.android.support.navigation.SupportWebDestination",
    ) {
        // Here false makes url a required element, which is why serialize writes it without any
        // default check.
        element("url", String.serializer().descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): SupportWebDestination {
        var url: String? = null
        var seenMask = 0

        val composite = decoder.beginStructure(descriptor)

        // In sequential mode url is taken straight away and the mask becomes 1. Otherwise only
        // index 0 is accepted, a second url replaces the first, and any other index raises
        // UnknownFieldException.
        if (composite.decodeSequentially()) {
            url = composite.decodeStringElement(descriptor, 0)
            seenMask = 1
        } else {
            var index: Int
            while (true) {
                index = composite.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break

                when (index) {
                    0 -> {
                        url = composite.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        composite.endStructure(descriptor)

        // Input without url leaves seenMask at 0 and url null at this call.
        return SupportWebDestination(
            seenMask,
            url,
        )
    }

    override fun serialize(encoder: Encoder, value: SupportWebDestination) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeStringElement(descriptor, 0, value.url)

        composite.endStructure(descriptor)
    }
}
