package online.calsarex.client.android.support.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/** A FAQ topic: {"id", "title", "questions"}; every element may be left out. */
@Serializable(with = TopicSerializer::class)
data class Topic(
    val id: String = "",
    val title: String = "",
    val questions: List<Question> = emptyList(),
) {
    /** Decoder form: bit i of [seenMask] tells whether element i was read. */
    constructor(seenMask: Int, id: String?, title: String?, questions: List<Question>?) : this(
        if (seenMask and 1 != 0) id!! else "",
        if (seenMask and 2 != 0) title!! else "",
        if (seenMask and 4 != 0) questions!! else emptyList(),
    )

    companion object {
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { ListSerializer(Question.serializer()) },
        )
    }
}

/** One question of a FAQ topic with its answer. */
@Serializable
data class Question(val question: String = "", val answer: String = "")
