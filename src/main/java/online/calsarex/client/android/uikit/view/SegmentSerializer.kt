/*
 * Converts `Segment` values to and from any kotlinx.serialization format by hand, using a
 * seven-element class descriptor whose indices 0 to 6 tie together `descriptor`,
 * `childSerializers`, `deserialize` and `serialize`. Decoding collects each field into a local
 * variable and records which indices were present in a bit mask passed to `Segment` as `seen0`.
 * Encoding always writes the three non-null strings and writes the four nullable elements only
 * when they are non-null or the format asks for defaults.
 */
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

/**
 * Opt-in is required because `GeneratedSerializer` belongs to the library's internal serialization
 * API.
 */
@OptIn(InternalSerializationApi::class)
object SegmentSerializer : GeneratedSerializer<Segment> {
  /**
   * Element order fixes the index numbers used below, so reordering or inserting an element means
   * renumbering every index and mask bit in both directions.
   */
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("online.calsarex.client.android.uikit.view.Segment") {
      element("title", String.serializer().descriptor)
      // Marking an element optional lets a decoding format accept input that omits that key.
      element("title_localized", LocalizedTitle.serializer().nullable.descriptor, isOptional = true)
      element("relative_path", String.serializer().descriptor)
      element("anonymous_path", String.serializer().nullable.descriptor, isOptional = true)
      element("relative_path_vless", String.serializer().nullable.descriptor, isOptional = true)
      element("anonymous_relative_path_vless", String.serializer().nullable.descriptor, isOptional = true)
      element("type_key", String.serializer().descriptor)
    }

  /**
   * Entries must follow the same index order as the descriptor elements: 0 title, 1 localized
   * title, 2 to 5 paths, 6 type key.
   */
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
    // These are nullable because the keyed path below can finish without seeing some elements;
    // `update` carries one bit per element seen.
    val title: String?
    val titleLocalized: LocalizedTitle?
    val relativePath: String?
    val anonymousPath: String?
    val relativePathVless: String?
    val anonymousRelativePathVless: String?
    val typeKey: String?
    val update: Int
    decoder.beginStructure(descriptor).run {
      // When the format promises all elements in declaration order, each one is read once at its
      // index, so all seven bits are set: 0x7f.
      if (decodeSequentially()) {
        title = decodeStringElement(descriptor, 0)
        titleLocalized = decodeNullableSerializableElement(descriptor, 1, LocalizedTitleSerializer, null)
        relativePath = decodeStringElement(descriptor, 2)
        anonymousPath = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
        relativePathVless = decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
        anonymousRelativePathVless = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
        typeKey = decodeStringElement(descriptor, 6)
        update = 0x7f
      } else {
        var doDecode: Boolean = true
        // Bit i is set once element i has been read, with element 0 as 0x1 and element 6 as 0x40.
        var bitMask0: Int = 0
        var decodedTitle: String? = null
        var decodedTitleLocalized: LocalizedTitle? = null
        var decodedRelativePath: String? = null
        var decodedAnonymousPath: String? = null
        var decodedRelativePathVless: String? = null
        var decodedAnonymousRelativePathVless: String? = null
        var decodedTypeKey: String? = null
        while (doDecode) {
          // Indices arrive in whatever order the input lists its keys, so any element may be read
          // first or not at all.
          when (val followupIndex = decodeElementIndex(descriptor)) {
            0 -> { 
                decodedTitle = this.decodeStringElement(descriptor, 0)
                bitMask0 = bitMask0 or 0x1
            }
            1 -> {
                // The value decoded so far is passed in as the previous value when the same key
                // appears again.
                decodedTitleLocalized = this.decodeNullableSerializableElement(descriptor, 1, LocalizedTitleSerializer, decodedTitleLocalized)
                bitMask0 = bitMask0 or 0x2
            }
            2 -> {
                decodedRelativePath = this.decodeStringElement(descriptor, 2)
                bitMask0 = bitMask0 or 0x4
            }
            3 -> {
                decodedAnonymousPath = this.decodeNullableSerializableElement(descriptor, 3, String.serializer(), decodedAnonymousPath)
                bitMask0 = bitMask0 or 0x8
            }
            4 -> {
                decodedRelativePathVless = this.decodeNullableSerializableElement(descriptor, 4, String.serializer(), decodedRelativePathVless)
                bitMask0 = bitMask0 or 0x10
            }
            5 -> {
                decodedAnonymousRelativePathVless = this.decodeNullableSerializableElement(descriptor, 5, String.serializer(), decodedAnonymousRelativePathVless)
                bitMask0 = bitMask0 or 0x20
            }
            6 -> {
                decodedTypeKey = this.decodeStringElement(descriptor, 6)
                bitMask0 = bitMask0 or 0x40
            }
            // The loop ends only when the decoder reports no more elements.
            CompositeDecoder.DECODE_DONE -> doDecode = false
            else -> throw SerializationException("An unknown field for index $followupIndex")
          }
        }
        // Example: input holding only title, relative_path and type_key gives 0x1 | 0x4 | 0x40 =
        // 0x45, leaving bits 0x2, 0x8, 0x10 and 0x20 clear.
        update = bitMask0
        title = decodedTitle
        titleLocalized = decodedTitleLocalized
        relativePath = decodedRelativePath
        anonymousPath = decodedAnonymousPath
        relativePathVless = decodedRelativePathVless
        anonymousRelativePathVless = decodedAnonymousRelativePathVless
        typeKey = decodedTypeKey
      }
      // Closing the structure only after every element has been read lets the format check or
      // consume the rest of the structure.
      endStructure(descriptor)
    }
    // Missing required fields are reported by the constructor through the seen mask
    return Segment(
      seen0 = update,
      title = title,
      titleLocalized = titleLocalized,
      relativePath = relativePath,
      anonymousPath = anonymousPath,
      relativePathVless = relativePathVless,
      anonymousRelativePathVless = anonymousRelativePathVless,
      typeKey = typeKey
    )
  }

  /**
   * Elements are written in index order, matching the order `decodeSequentially` expects when
   * reading.
   */
  override fun serialize(encoder: Encoder, `value`: Segment) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    val title: String = `value`.title
    val anonymousRelativePathVless: String? = `value`.anonymousRelativePathVless
    val relativePathVless: String? = `value`.relativePathVless
    val anonymousPath: String? = `value`.anonymousPath
    val titleLocalized: LocalizedTitle? = `value`.titleLocalized
    // Title, relative path and type key are non-null strings, so they are written unconditionally.
    output.encodeStringElement(descriptor, 0, title)
    // A null optional element is left out unless the format is configured to encode default
    // values, in which case an explicit null is written.
    if (output.shouldEncodeElementDefault(descriptor, 1) || titleLocalized != null) {
      output.encodeNullableSerializableElement(descriptor, 1, LocalizedTitleSerializer, titleLocalized)
    }
    output.encodeStringElement(descriptor, 2, `value`.relativePath)
    if (output.shouldEncodeElementDefault(descriptor, 3) || anonymousPath != null) {
      output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), anonymousPath)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || relativePathVless != null) {
      output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), relativePathVless)
    }
    if (output.shouldEncodeElementDefault(descriptor, 5) || anonymousRelativePathVless != null) {
      output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), anonymousRelativePathVless)
    }
    output.encodeStringElement(descriptor, 6, `value`.typeKey)
    // Ends the structure after the last element, index 6.
    output.endStructure(descriptor)
  }
}
