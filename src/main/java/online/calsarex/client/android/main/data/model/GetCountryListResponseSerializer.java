/*
 * Reads and writes GetCountryListResponse in kotlinx.serialization formats through a descriptor
 * with one element, serialized under the name "countries". Both directions take the element
 * serializer from index 0 of the response's $childSerializers array. Decoding builds a seen-fields
 * bitmask and leaves the required-field check to the response constructor, which throws if the
 * list never arrived. Encoding always writes the list.
 */
package online.calsarex.client.android.main.data.model;

import java.util.List;

import kotlin.Lazy;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.SerializationException;

public final class GetCountryListResponseSerializer implements GeneratedSerializer {
    public static final GetCountryListResponseSerializer INSTANCE;

    private static final SerialDescriptor descriptor;

    static {
        GetCountryListResponseSerializer serializer = new GetCountryListResponseSerializer();
        INSTANCE = serializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("online.calsarex.client.android.main.data.model.GetCountryListResponse", serializer, 1);
        // The wire name "countries" differs from the Java field countryList; false makes the
        // element required.
        pluginGeneratedSerialDescriptor.addElement("countries", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) GetCountryListResponse.$childSerializers[0].getValue()};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // A null decoder fails here with NullPointerException before any reading starts.
        decoder.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        Lazy[] lazyArr = GetCountryListResponse.$childSerializers;
        Object countryList = null;
        int seenFields = 0;
        // In sequential mode the single element is read at index 0 without calling
        // decodeElementIndex.
        if (beginStructure.decodeSequentially()) {
            countryList = beginStructure.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) lazyArr[0].getValue(), null);
            seenFields = 1;
        } else {
            boolean reading = true;
            while (reading) {
                // -1 is CompositeDecoder.DECODE_DONE, which ends the loop once the decoder has no
                // more elements.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex == -1) {
                    reading = false;
                } else {
                    if (decodeElementIndex != 0) {
                        // Any index other than 0 is rejected, and the exception message names that
                        // index.
                        throw new SerializationException("An unknown field for index " + decodeElementIndex);
                    }
                    // The countryList decoded so far is passed as the previous value, so a
                    // duplicated key is decoded with the earlier list available.
                    countryList = beginStructure.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) lazyArr[0].getValue(), countryList);
                    seenFields = 1;
                }
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // seenFields stays 0 when the input had no countries key, and the constructor then throws.
        return new GetCountryListResponse(seenFields, (List) countryList);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object value) {
        GetCountryListResponse response = (GetCountryListResponse) value;
        encoder.getClass();
        // A null value fails here with NullPointerException.
        response.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        // countries is written on every call, even when the list is empty, because no default
        // check guards it.
        beginStructure.encodeSerializableElement(serialDescriptor, 0, (SerializationStrategy) GetCountryListResponse.$childSerializers[0].getValue(), response.countryList);
        beginStructure.endStructure(serialDescriptor);
    }
}
