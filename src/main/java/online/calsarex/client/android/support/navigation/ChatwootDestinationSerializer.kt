/*
 * Reads and writes ChatwootDestination as a structure with one required string element, url, at
 * index 0. Decoding records in seenMask whether url appeared and passes the mask together with the
 * possibly null url to the constructor. Encoding always writes url.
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
public object ChatwootDestinationSerializer : GeneratedSerializer<ChatwootDestination> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "online.calsarex.client.android.support.navigation.ChatwootDestination",
    ) {
        // The false flag marks url as required, so serialize has no default to skip and writes it
        // unconditionally.
        element("url", String.serializer().descriptor, isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): ChatwootDestination {
        var url: String? = null
        var seenMask = 0

        val composite = decoder.beginStructure(descriptor)

        // Sequential formats read url directly and set the mask to 1. Otherwise the loop accepts
        // only index 0, keeps the last value if url repeats, and throws UnknownFieldException for
        // any other index.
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

        // If url never appeared, seenMask is still 0 and url is null when both reach the
        // constructor.
        return ChatwootDestination(
            seenMask,
            url,
        )
    }

    override fun serialize(encoder: Encoder, value: ChatwootDestination) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeStringElement(descriptor, 0, value.url)

        composite.endStructure(descriptor)
    }
}
