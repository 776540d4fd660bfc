package online.calsarex.client.android.uikit.view

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SegmentSerializer : GeneratedSerializer<Segment> {
  /**
   * Element names are the wire keys, and their positions are the indices used below. Reordering
   * them breaks sequential decoding and changes which seen-mask bit stands for which field.
   */
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("online.calsarex.client.android.uikit.view.Segment") {
      element("title", String.serializer().descriptor)
      element("title_localized", LocalizedTitle.serializer().nullable.descriptor, isOptional = true)
      element("relative_path", String.serializer().descriptor)
      element("anonymous_path", String.serializer().nullable.descriptor, isOptional = true)
      element("relative_path_vless", String.serializer().nullable.descriptor, isOptional = true)
      element("anonymous_relative_path_vless", String.serializer().nullable.descriptor, isOptional = true)
      element("type_key", String.serializer().descriptor)
    }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    LocalizedTitleSerializer.nullable,
    String.serializer(),
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer()
  )

  override fun deserialize(decoder: Decoder): Segment {
    val rval0: String?
    val rval1: LocalizedTitle?
    val rval2: String?
    val rval3: String?
    val rval4: String?
    val rval5: String?
    val rval6: String?
    val update: Int
    decoder.beginStructure(descriptor).run {
      // Only formats that promise every element in index order take this branch. All seven are
      // read, so no bit can be missing.
      if (decodeSequentially()) {
        rval0 = decodeStringElement(descriptor, 0)
        rval1 = decodeNullableSerializableElement(descriptor, 1, LocalizedTitleSerializer, null)
        rval2 = decodeStringElement(descriptor, 2)
        rval3 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
        rval4 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
        rval5 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
        rval6 = decodeStringElement(descriptor, 6)
        // Seven low bits set, one per element index 0..6.
        update = 0x7f
      } else {
        var doDecode: Boolean = true
        // Bit i is set once element i has been read. For example, input with only title,
        // relative_path and type_key gives 0x1 | 0x4 | 0x40 = 0x45.
        var bitMask0: Int = 0
        var local0: String? = null
        var local1: LocalizedTitle? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: String? = null
        var local6: String? = null
        while (doDecode) {
          when (val followupIndex = decodeElementIndex(descriptor)) {
            0 -> { 
                local0 = this.decodeStringElement(descriptor, 0)
                bitMask0 = bitMask0 or 0x1
            }
            1 -> {
                // The previous value is passed in, so a repeated key is decoded with the earlier
                // value as the old one.
                local1 = this.decodeNullableSerializableElement(descriptor, 1, LocalizedTitleSerializer, local1)
                bitMask0 = bitMask0 or 0x2
            }
            2 -> {
                local2 = this.decodeStringElement(descriptor, 2)
                bitMask0 = bitMask0 or 0x4
            }
            3 -> {
                local3 = this.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                bitMask0 = bitMask0 or 0x8
            }
            4 -> {
                local4 = this.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                bitMask0 = bitMask0 or 0x10
            }
            5 -> {
                local5 = this.decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
                bitMask0 = bitMask0 or 0x20
            }
            6 -> {
                local6 = this.decodeStringElement(descriptor, 6)
                bitMask0 = bitMask0 or 0x40
            }
            // Any other index is a key the descriptor does not know, and it aborts decoding.
            CompositeDecoder.DECODE_DONE -> doDecode = false
            else -> throw SerializationException("An unknown field for index $followupIndex")
          }
        }
        update = bitMask0
        rval0 = local0
        rval1 = local1
        rval2 = local2
        rval3 = local3
        rval4 = local4
        rval5 = local5
        rval6 = local6
      }
      // This must run after the last element so the format can consume the closing token.
      endStructure(descriptor)
    }
    // Missing required fields are reported by the constructor through the seen mask
    return Segment(
      seen0 = update,
      title = rval0,
      titleLocalized = rval1,
      relativePath = rval2,
      anonymousPath = rval3,
      relativePathVless = rval4,
      anonymousRelativePathVless = rval5,
      typeKey = rval6
    )
  }

  override fun serialize(encoder: Encoder, `value`: Segment) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    val rLocal0: String = `value`.title
    // The locals are read in a different order from the one they are written in. The write calls
    // below must stay in index order 0..6.
    val rLocal1: String? = `value`.anonymousRelativePathVless
    val rLocal2: String? = `value`.relativePathVless
    val rLocal3: String? = `value`.anonymousPath
    val rLocal4: LocalizedTitle? = `value`.titleLocalized
    output.encodeStringElement(descriptor, 0, rLocal0)
    // A null optional field is left out unless the format asks for defaults. On decoding, its
    // absence gives null again.
    if (output.shouldEncodeElementDefault(descriptor, 1) || rLocal4 != null) {
      output.encodeNullableSerializableElement(descriptor, 1, LocalizedTitleSerializer, rLocal4)
    }
    // Required elements are always written, so their seen bits are always set on a round trip.
    output.encodeStringElement(descriptor, 2, `value`.relativePath)
    if (output.shouldEncodeElementDefault(descriptor, 3) || rLocal3 != null) {
      output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), rLocal3)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || rLocal2 != null) {
      output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), rLocal2)
    }
    if (output.shouldEncodeElementDefault(descriptor, 5) || rLocal1 != null) {
      output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), rLocal1)
    }
    output.encodeStringElement(descriptor, 6, `value`.typeKey)
    output.endStructure(descriptor)
  }
}
