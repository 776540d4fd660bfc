/*
 * Converts a ChangeServerDTO to and from a kotlinx.serialization structure with one required
 * boolean element named "success". The descriptor is built once when the class loads, and
 * serialize and deserialize share it. Each opens a structure, handles element 0 and closes it.
 * Decoding reads element 0 directly when the decoder is sequential, and otherwise loops over the
 * indices the decoder reports. It then passes a seen-mask with the value to the DTO constructor.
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

public final class ChangeServerDTOSerializer implements GeneratedSerializer {
  public static final ChangeServerDTOSerializer INSTANCE = new ChangeServerDTOSerializer();
  private static final SerialDescriptor descriptor;

  static {
    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("awg.feature.changeserver.data.model.ChangeServerDTO", INSTANCE, 1);
    // The false argument marks "success" as not optional. It is the only element, which matches
    // the count of 1 given to the descriptor and the single child serializer.
    pluginGeneratedSerialDescriptor.addElement("success", false);
    descriptor = pluginGeneratedSerialDescriptor;
  }

  @Override
  public final KSerializer[] childSerializers() {
    return new KSerializer[] { BooleanSerializer.INSTANCE };
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    boolean success;
    // bit mask of the elements that were read
    int seenMask = 1;
    SerialDescriptor serialDescriptor = getDescriptor();
    CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
    // In sequential mode the decoder hands elements over in order, so element 0 is read once and
    // the mask keeps its starting value of 1.
    if (compositeDecoder.decodeSequentially()) {
      success = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
    } else {
      success = false;
      seenMask = 0;
      boolean reading = true;
      while (reading) {
        // An index of -1 ends the loop. Input with no "success" key ends it at once, leaving
        // success false and seenMask 0. A repeated key is read again, and the last value wins.
        int index = compositeDecoder.decodeElementIndex(serialDescriptor);
        if (index == -1) {
          reading = false;
          continue;
        } 
        if (index == 0) {
          success = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
          seenMask = 1;
          continue;
        } 
        // Any index other than 0 ends decoding with an exception, without calling endStructure.
        throw new SerializationException("An unknown field for index " + index);
      } 
    } 
    // Reached only after the loop ends normally or the sequential read finishes, so the structure
    // is always closed before the DTO is built.
    compositeDecoder.endStructure(serialDescriptor);
    return new ChangeServerDTO(seenMask, success);
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object value) {
    ChangeServerDTO changeServerDTO = (ChangeServerDTO) value;
    SerialDescriptor serialDescriptor = getDescriptor();
    CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
    // Writes the isSuccess value under index 0, which the descriptor names "success".
    compositeEncoder.encodeBooleanElement(serialDescriptor, 0, changeServerDTO.isSuccess);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
