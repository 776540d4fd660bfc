/*
 * Converts EnterEmailDestination to and from kotlinx.serialization formats through a descriptor
 * with one element, loginFlowType. Both directions take the element serializer from the
 * destination's lazy childSerializers array, so index 0 of that array must hold the LoginFlowType
 * serializer. Decoding records in a bitmask whether the field arrived and passes that mask to the
 * destination's constructor. Encoding leaves the field out when it equals LoginFlowType.Main,
 * unless the format asks for defaults.
 */
package online.calsarex.client.android.login;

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
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class EnterEmailDestinationSerializer implements GeneratedSerializer {
    public static final EnterEmailDestinationSerializer INSTANCE;

    private static final SerialDescriptor descriptor;

    static {
        EnterEmailDestinationSerializer serializer = new EnterEmailDestinationSerializer();
        INSTANCE = serializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("online.calsarex.client.android.login.EnterEmailDestination", serializer, 1);
        // The second argument marks the element optional, so input without loginFlowType still
        // decodes, with seenFields left at 0.
        pluginGeneratedSerialDescriptor.addElement("loginFlowType", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) EnterEmailDestination.childSerializers[0].getValue()};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // A null decoder fails here with NullPointerException.
        decoder.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        Lazy[] childSerializers = EnterEmailDestination.childSerializers;
        Object loginFlowType = null;
        int seenFields = 0;
        // Sequential formats deliver every element in order, so the single field is read directly
        // without looking up indexes.
        if (compositeDecoder.decodeSequentially()) {
            loginFlowType = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) childSerializers[0].getValue(), null);
            seenFields = 1;
        } else {
            boolean reading = true;
            while (reading) {
                // The loop ends when the decoder reports -1 (CompositeDecoder.DECODE_DONE); index
                // 0 is the only known element.
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // The value decoded so far is passed as the previous value, so a repeated key
                    // is decoded with the earlier value available.
                    loginFlowType = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) childSerializers[0].getValue(), loginFlowType);
                    seenFields = 1;
                }
            }
        }
        // endStructure runs after the last element so the decoder can close the structure.
        compositeDecoder.endStructure(serialDescriptor);
        // seenFields is 1 when the field was read and 0 otherwise; for example, input {} gives
        // seenFields 0 and a null loginFlowType.
        return new EnterEmailDestination(seenFields, (LoginFlowType) loginFlowType);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object value) {
        EnterEmailDestination destination = (EnterEmailDestination) value;
        encoder.getClass();
        destination.getClass();
        LoginFlowType loginFlowType = destination.loginFlowType;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        Lazy[] childSerializers = EnterEmailDestination.childSerializers;
        // Example: with loginFlowType Main and a format that skips defaults, nothing is written,
        // and a later decode sees seenFields 0.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || loginFlowType != LoginFlowType.Main) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 0, (SerializationStrategy) childSerializers[0].getValue(), loginFlowType);
        }
        compositeEncoder.endStructure(serialDescriptor);
    }
}
