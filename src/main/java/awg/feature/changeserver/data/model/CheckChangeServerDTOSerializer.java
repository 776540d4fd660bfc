/*
 * Maps a CheckChangeServerDTO to and from a single-element structure whose one required boolean
 * key is "is_change_server_available". The static descriptor, set up once in the class
 * initializer, drives both directions. serialize writes isAvailable at index 0. deserialize reads
 * it back in one of two ways, depending on whether the decoder promises sequential order. The
 * value and a mask of seen elements go to the CheckChangeServerDTO constructor.
 */
package awg.feature.changeserver.data.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.SerializationException;

public final class CheckChangeServerDTOSerializer implements GeneratedSerializer {
  public static final CheckChangeServerDTOSerializer INSTANCE = new CheckChangeServerDTOSerializer();
  
  private static final SerialDescriptor descriptor;
  
  static {
    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("awg.feature.changeserver.data.model.CheckChangeServerDTO", INSTANCE, 1);
    // The key name sent on the wire differs from the Java field isAvailable, which serialize
    // writes to this same index 0. The false flag makes the element required.
    pluginGeneratedSerialDescriptor.addElement("is_change_server_available", false);
    descriptor = pluginGeneratedSerialDescriptor;
  }
  
  @Override
  public final KSerializer[] childSerializers() {
    return new KSerializer[] { BooleanSerializer.INSTANCE };
  }
  
  @Override
  public final Object deserialize(Decoder decoder) {
    boolean available;
    // bit mask of the elements that were read
    int seenMask = 1;
    SerialDescriptor serialDescriptor = getDescriptor();
    CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
    // A sequential decoder guarantees element 0 comes first, so there is no index loop and the
    // mask stays 1.
    if (compositeDecoder.decodeSequentially()) {
      available = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
    } else {
      boolean reading = true;
      seenMask = 0;
      available = false;
      while (reading) {
        // On -1 the loop stops. For example, an empty object leaves available false and seenMask
        // 0, while {"is_change_server_available": true} sets available true and seenMask 1.
        int index = compositeDecoder.decodeElementIndex(serialDescriptor);
        if (index == -1) {
          reading = false;
          continue;
        } 
        if (index == 0) {
          available = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
          seenMask = 1;
          continue;
        } 
        // An unexpected index stops decoding with an exception; endStructure is skipped.
        throw new SerializationException("An unknown field for index " + index);
      } 
    } 
    compositeDecoder.endStructure(serialDescriptor);
    // The mask is passed through as the first constructor argument. This lets the constructor tell
    // an absent key from an explicit false.
    return new CheckChangeServerDTO(seenMask, available);
  }
  
  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }
  
  @Override
  public final void serialize(Encoder encoder, Object value) {
    CheckChangeServerDTO checkChangeServerDTO = (CheckChangeServerDTO) value;
    SerialDescriptor serialDescriptor = getDescriptor();
    CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
    compositeEncoder.encodeBooleanElement(serialDescriptor, 0, checkChangeServerDTO.isAvailable);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
