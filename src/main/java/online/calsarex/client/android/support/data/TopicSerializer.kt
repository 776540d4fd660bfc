/*
 * Converts Topic to and from any kotlinx.serialization format as a structure of three optional
 * elements: id and title as strings, and questions as a list handled by the serializer at index 2
 * of Topic.childSerializers. Decoding gathers each element into a nullable local and records in a
 * bitmask which ones appeared, then hands the mask and the values to the Topic constructor.
 * Encoding drops any element still equal to its empty value unless the encoder asks for defaults.
 */
package online.calsarex.client.android.support.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object TopicSerializer : GeneratedSerializer<Topic> {

    /**
     * The order of element calls fixes indices 0 to 2, which every decode and encode call below
     * relies on. The true flag marks each element optional, so input may leave any of them out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "online.calsarex.client.android.support.data.Topic",
    ) {
        element("id", String.serializer().descriptor, isOptional = true)
        element("title", String.serializer().descriptor, isOptional = true)
        element("questions", Topic.childSerializers[2].value.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only the list slot comes from the lazy array, read through .value; both strings use
        // StringSerializer directly.
        val lazySerializers = Topic.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            lazySerializers[2].value,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Topic {
        var id: String? = null
        var title: String? = null
        var questions: List<Question>? = null
        // Bit i is set once element i has been decoded.
        var seenMask = 0

        val composite = decoder.beginStructure(descriptor)
        val lazySerializers = Topic.childSerializers

        // Formats that promise every element in declared order skip the index loop. All three are
        // read in sequence and the mask is set to 7, with bits 0, 1 and 2 set.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            title = composite.decodeStringElement(descriptor, 1)
            questions = composite.decodeSerializableElement(
                descriptor,
                2,
                lazySerializers[2].value as DeserializationStrategy<List<Question>>,
                questions,
            )
            seenMask = 7
        } else {
            var index: Int
            while (true) {
                // Elements may arrive in any order or be absent. A repeated element overwrites the
                // earlier value, and any index outside 0 to 2 throws UnknownFieldException. For
                // input holding only title, the loop ends with seenMask 2 while id and questions
                // stay null.
                index = composite.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break

                when (index) {
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        title = composite.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        // The questions list read so far, if any, is passed as the previous value.
                        questions = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            lazySerializers[2].value as DeserializationStrategy<List<Question>>,
                            questions,
                        )
                        seenMask = seenMask or 4
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        composite.endStructure(descriptor)

        return Topic(
            seenMask,
            id,
            title,
            questions,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Topic) {
        val composite = encoder.beginStructure(descriptor)
        val lazySerializers = Topic.childSerializers

        // Each element is written when the encoder wants defaults or when the value differs from
        // its empty default. For id "", title "FAQ" and no questions, with defaults off, only
        // title is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            composite.encodeStringElement(descriptor, 0, value.id)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.title != "") {
            composite.encodeStringElement(descriptor, 1, value.title)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.questions != emptyList<Question>()) {
            composite.encodeSerializableElement(
                descriptor,
                2,
                lazySerializers[2].value as SerializationStrategy<List<Question>>,
                value.questions,
            )
        }

        composite.endStructure(descriptor)
    }
}
