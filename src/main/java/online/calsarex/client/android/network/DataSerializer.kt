/*
 * Converts Data<T>, a wrapper whose single required element "request" holds a T, to and from any
 * kotlinx.serialization format, using the serializer passed in for T. Decoding opens the
 * structure, reads element 0 either in one step or through an index loop, closes the structure,
 * then fails if the element never appeared; encoding writes element 0 and closes.
 */
package online.calsarex.client.android.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
class DataSerializer<T>(val typeSerial0: KSerializer<T>) : GeneratedSerializer<Data<T>> {

    /**
     * Element 0 takes its descriptor from T's serializer, so the shape of "request" follows
     * whatever T is.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "online.calsarex.client.android.network.Data"
    ) {
        element(
            elementName = "request",
            descriptor = typeSerial0.descriptor,
            isOptional = false
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(typeSerial0)
    }

    override fun deserialize(decoder: Decoder): Data<T> {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // seenMask is a bit mask of the elements read; bit 0 stands for "request".
        var seenMask = 0
        var value: T? = null
        var elementIndex: Int

        // A decoder that reads sequentially supplies every element in order, so element 0 is read
        // directly and marked as seen.
        when (compositeDecoder.decodeSequentially()) {
            true -> {
                value = compositeDecoder.decodeSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    deserializer = typeSerial0,
                    previousValue = null
                )
                seenMask = 1
            }
            else -> while (true) {
                // -1 means no elements remain; any index other than 0 is not in this descriptor
                // and throws. A repeated "request" is decoded with the earlier value passed as
                // previousValue.
                elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> break;
                    0 -> value = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = typeSerial0,
                        previousValue = value
                    ).also {
                        seenMask = 1
                    }
                    else -> throw SerializationException("An unknown field for index $elementIndex")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)

        // The element is required; fail when it was not read.
        if ((seenMask and 1) != 1) throwMissingFieldException(seenMask, 1, descriptor)

        // value is cast instead of checked with !!, because T may itself be a nullable type and
        // null can be a valid decoded value.
        @Suppress("UNCHECKED_CAST")
        return Data(
            value = value as T
        )
    }

    override fun serialize(encoder: Encoder, value: Data<T>) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = typeSerial0,
            value = value.value
        )
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Exposes the serializer of the type argument T alongside the element serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            typeSerial0
        )
}
