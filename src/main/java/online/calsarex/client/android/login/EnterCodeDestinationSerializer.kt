/*
 * Reads and writes EnterCodeDestination through the kotlinx.serialization structure API. Element 0
 * holds the email and element 1 the optional loginFlowType. Both directions address fields by
 * these indexes and take the loginFlowType serializer from EnterCodeDestination.childSerializers.
 */
package online.calsarex.client.android.login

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
internal object EnterCodeDestinationSerializer : GeneratedSerializer<EnterCodeDestination> {
    /**
     * The order of elements here fixes the indexes used by every encode and decode call below, so
     * reordering them would assign values to the wrong fields.
     */
    override val descriptor: SerialDescriptor =

        buildClassSerialDescriptor("online.calsarex.client.android.login.EnterCodeDestination") {

                element("email", String.serializer().descriptor, isOptional = false)

                element("loginFlowType", LoginFlowType.serializer().descriptor, isOptional = true)

            }



    /**
     * Index 0 is the plain String serializer, and index 1 reuses the entry held at the same index
     * in EnterCodeDestination.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), EnterCodeDestination.childSerializers[1].value

    )



    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): EnterCodeDestination {

        val desc = descriptor

        val inp = decoder.beginStructure(desc)

        val childSerializers = EnterCodeDestination.childSerializers



        var email: String?

        // Bit mask of the elements that were read
        var seenElements = 0

        var loginFlowType: LoginFlowType?



        email = null

        loginFlowType = null

        // A format that decodes sequentially delivers both elements in index order, so they are
        // read without asking for indexes and the mask is set to 3, with both bits set.
        if (inp.decodeSequentially()) {

            email = inp.decodeStringElement(desc, 0)

            loginFlowType = inp.decodeSerializableElement(desc, 1, childSerializers[1].value as DeserializationStrategy<LoginFlowType>, loginFlowType)

            seenElements = 3

        } else {

            var reading = true



            while (reading) {

                // Otherwise each index is reported as it arrives: email sets bit 1 and
                // loginFlowType sets bit 2. Input holding only email ends with a mask of 1 and
                // loginFlowType still null. Any index other than 0, 1 or DECODE_DONE is rejected.
                when (val index = inp.decodeElementIndex(desc)) {

                    0 -> {

                        email = inp.decodeStringElement(desc, 0)

                        seenElements = seenElements or 1

                    }

                    1 -> {

                        loginFlowType = inp.decodeSerializableElement(desc, 1, childSerializers[1].value as DeserializationStrategy<LoginFlowType>, loginFlowType)

                        seenElements = seenElements or 2

                    }

                    CompositeDecoder.DECODE_DONE // = -1

                    -> {

                        reading = false

                    }





                    else -> throw SerializationException("An unknown field for index $index")

                }

            }

        }

        inp.endStructure(desc)

        // The mask is passed along with the raw values, so the constructor receives which of the
        // two elements actually appeared.
        return EnterCodeDestination(seenElements, email, loginFlowType)

    }



    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: EnterCodeDestination) {

        val desc = descriptor

        val out = encoder.beginStructure(desc)

        val childSerializers = EnterCodeDestination.childSerializers



        out.encodeStringElement(desc, 0, value.email)

        // loginFlowType is left out only when it equals LoginFlowType.Main and the format does not
        // ask for defaults, which matches isOptional on element 1.
        if (out.shouldEncodeElementDefault(desc, 1) || value.loginFlowType != LoginFlowType.Main) {

            out.encodeSerializableElement(desc, 1, childSerializers[1].value as SerializationStrategy<LoginFlowType>, value.loginFlowType)

        }



        out.endStructure(desc)

    }

}
