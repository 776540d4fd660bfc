/*
 * Converts ResponseBody, an envelope with a nullable JSON object under "data" and a nullable
 * ErrorSection under "error", to and from a serial structure. Both keys are required but either
 * value may be null, so the decoder tracks which keys were read rather than which values are
 * non-null. ErrorSectionSerializer handles the nested error object, while data stays an untyped
 * JsonObject.
 */
package online.calsarex.client.android.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
object ResponseBodySerializer : GeneratedSerializer<ResponseBody> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "online.calsarex.client.android.network.ResponseBody"
    ) {
        // The nullable descriptor lets "data" carry null, while isOptional = false still requires
        // the key.
        element(
            elementName = "data",
            descriptor = JsonObject.serializer().nullable.descriptor,
            isOptional = false
        )
        // The error element reuses ErrorSectionSerializer, so its own required code and
        // localized_message apply inside it.
        element(
            elementName = "error",
            descriptor = ErrorSectionSerializer.nullable.descriptor,
            isOptional = false
        )
    }

    /**
     * Order matches the descriptor: data at 0 and error at 1, both wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            JsonObject.serializer().nullable,
            ErrorSectionSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): ResponseBody {
        val descriptor = descriptor
        val decodeex = decoder.beginStructure(descriptor)
        // Bit 0 marks data as read and bit 1 marks error; a null value still sets its bit.
        var index = 0
        var item0: JsonObject? = null
        var item1: ErrorSection? = null
        var read: Int

        when (decodeex.decodeSequentially()) {
            true -> {
                // Sequential decoders supply both elements in order, so both are read and index
                // becomes 3 directly.
                item0 = decodeex.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    deserializer = JsonObject.serializer(),
                    previousValue = null
                )
                item1 = decodeex.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 1,
                    deserializer = ErrorSectionSerializer,
                    previousValue = null
                )
                index = 3
            }
            else -> while (true) {
                read = decodeex.decodeElementIndex(descriptor)
                when (read) {
                    -1 -> break;
                    // A repeated key is decoded with its earlier value as previousValue; the bit
                    // is ORed in, so repeats leave the mask unchanged.
                    0 -> item0 = decodeex.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = JsonObject.serializer(),
                        previousValue = item0
                    ).also {
                        index = index or 1
                    }
                    1 -> item1 = decodeex.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = ErrorSectionSerializer,
                        previousValue = item1
                    ).also {
                        index = index or 2
                    }
                    else -> throw SerializationException("An unknown field for index $read")
                }
            }
        }
        decodeex.endStructure(descriptor)

        // Both elements are required, even when null; fail when one was not read.
        if ((index and 3) != 3) throwMissingFieldException(index, 3, descriptor)

        // Example: if only error is read, index is 2, and 2 and 3 is not 3, so the check above
        // throws; if data is read as null and error is read, index is 3 and data = null is kept.
        return ResponseBody(
            data = item0,
            error = item1
        )
    }

    override fun serialize(encoder: Encoder, value: ResponseBody) {
        val descriptor = descriptor
        val encodex = encoder.beginStructure(descriptor)
        // Each element is handed to the encoder even when null, in the same index order the
        // decoder uses.
        encodex.encodeNullableSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = JsonObject.serializer(),
            value = value.data
        )
        encodex.encodeNullableSerializableElement(
            descriptor = descriptor,
            index = 1,
            serializer = ErrorSectionSerializer,
            value = value.error
        )
        encodex.endStructure(descriptor)
    }
}
