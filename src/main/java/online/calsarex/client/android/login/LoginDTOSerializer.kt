/*
 * Converts LoginDTO to and from a six-element structure whose keys are the snake_case names in the
 * descriptor. Decoding fills local variables either in one fixed pass or from an index loop. It
 * records each index it reads in a bit mask and rejects input that lacks any of the first four
 * keys. Encoding always writes those four and writes the last two only when set or when the
 * encoder asks for defaults.
 */
package online.calsarex.client.android.login

import awg.share.data_store.models.User
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LoginDTOSerializer : GeneratedSerializer<LoginDTO> {
  /**
   * Element order here fixes the indices 0 to 5 that childSerializers, deserialize and serialize
   * all use, so reordering one place without the others would bind values to the wrong keys.
   */
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("online.calsarex.client.android.login.LoginDTO") {
      element("paid_until", String.serializer().nullable.descriptor)
      element("payment_link", String.serializer().descriptor)
      element("public_request_id", String.serializer().descriptor)
      element("simplified_status", String.serializer().nullable.descriptor)
      // user and is_brand_new are optional: when absent, deserialize keeps its starting values of
      // null and false.
      element("user", User.serializer().nullable.descriptor, isOptional = true)
      element("is_brand_new", Boolean.serializer().descriptor, isOptional = true)
    }

  /**
   * Same order and nullability as the descriptor elements, one serializer per index.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer().nullable,
    String.serializer(),
    String.serializer(),
    String.serializer().nullable,
    User.serializer().nullable,
    Boolean.serializer()
  )

  override fun deserialize(decoder: Decoder): LoginDTO {
    val descriptor = this.descriptor
    return decoder.decodeStructure(descriptor) {
      var paidUntil: String? = null
      var paymentLink: String? = null
      var publicRequestId: String? = null
      var simplifiedStatus: String? = null
      var user: User? = null
      var isBrandNew = false
      // Bit mask of the element indices that were read
      var seen = 0

      // When the format promises every element in descriptor order, each is read once by fixed
      // index without calling decodeElementIndex, and all six bits are marked at once (63 is
      // 0b111111).
      if (decodeSequentially()) {
        paidUntil = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
        paymentLink = decodeStringElement(descriptor, 1)
        publicRequestId = decodeStringElement(descriptor, 2)
        simplifiedStatus = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
        user = decodeNullableSerializableElement(descriptor, 4, User.serializer(), null)
        isBrandNew = decodeBooleanElement(descriptor, 5)
        seen = 63
      } else {
        while (true) {
          // Keys may arrive in any order; a key that appears twice is decoded again, and the later
          // value is assigned.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break
            0 -> {
              paidUntil = decodeNullableSerializableElement(descriptor, 0, String.serializer(), paidUntil)
              seen = seen or 1
            }
            1 -> {
              paymentLink = decodeStringElement(descriptor, 1)
              seen = seen or 2
            }
            2 -> {
              publicRequestId = decodeStringElement(descriptor, 2)
              seen = seen or 4
            }
            3 -> {
              simplifiedStatus = decodeNullableSerializableElement(descriptor, 3, String.serializer(), simplifiedStatus)
              seen = seen or 8
            }
            4 -> {
              user = decodeNullableSerializableElement(descriptor, 4, User.serializer(), user)
              seen = seen or 0x10
            }
            5 -> {
              isBrandNew = decodeBooleanElement(descriptor, 5)
              seen = seen or 0x20
            }
            else -> throw SerializationException("An unknown field for index $index")
          }
        }
      }

      // The first four elements are required
      if (seen and 0b1111 != 0b1111) {
        // Example: if only payment_link and public_request_id were read, seen is 2 or 4 = 6, bits
        // 0 and 3 are clear, and the exception names paid_until and simplified_status. A nullable
        // key sent as an explicit null still sets its bit, so only its absence fails.
        val missing = (0 until 4).filter { seen and (1 shl it) == 0 }.map { descriptor.getElementName(it) }
        throw MissingFieldException(missing, descriptor.serialName)
      }

      // The !! cannot throw here, because bits 1 and 2 are set only right after a string was
      // assigned to these variables.
      LoginDTO(
        paidUntil = paidUntil,
        paymentLink = paymentLink!!,
        publicRequestId = publicRequestId!!,
        simplifiedStatus = simplifiedStatus,
        user = user,
        isBrandNew = isBrandNew
      )
    }
  }

  override fun serialize(encoder: Encoder, value: LoginDTO) {
    val descriptor = this.descriptor
    encoder.encodeStructure(descriptor) {
      encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.paidUntil)
      encodeStringElement(descriptor, 1, value.paymentLink)
      encodeStringElement(descriptor, 2, value.publicRequestId)
      encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.simplifiedStatus)
      // A null user is skipped unless the encoder is set to write defaults, so the output omits
      // the key instead of writing null.
      if (shouldEncodeElementDefault(descriptor, 4) || value.user != null) {
        encodeNullableSerializableElement(descriptor, 4, User.serializer(), value.user)
      }
      // Likewise false is left out unless defaults are requested, and true is always written.
      if (shouldEncodeElementDefault(descriptor, 5) || value.isBrandNew) {
        encodeBooleanElement(descriptor, 5, value.isBrandNew)
      }
    }
  }
}
