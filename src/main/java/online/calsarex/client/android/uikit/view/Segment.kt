package online.calsarex.client.android.uikit.view

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable

/** One VPN server group of the remote config's list: its title and the config paths per protocol. */
@Serializable(with = SegmentSerializer::class)
data class Segment(
    val title: String,
    val titleLocalized: LocalizedTitle? = null,
    val relativePath: String,
    val anonymousPath: String? = null,
    val relativePathVless: String? = null,
    val anonymousRelativePathVless: String? = null,
    val typeKey: String,
) {
    /** The decoder's form: [seen0] has bit i set for each element i read; title, relative_path and type_key are required. */
    constructor(
        seen0: Int,
        title: String?,
        titleLocalized: LocalizedTitle?,
        relativePath: String?,
        anonymousPath: String?,
        relativePathVless: String?,
        anonymousRelativePathVless: String?,
        typeKey: String?,
    ) : this(
        title ?: missing(seen0),
        titleLocalized,
        relativePath ?: missing(seen0),
        anonymousPath,
        relativePathVless,
        anonymousRelativePathVless,
        typeKey ?: missing(seen0),
    )

    private companion object {
        val required = listOf(0 to "title", 2 to "relative_path", 6 to "type_key")

        fun missing(seen0: Int): Nothing = throw MissingFieldException(
            required.filter { (index, _) -> seen0 and (1 shl index) == 0 }.map { it.second },
            "online.calsarex.client.android.uikit.view.Segment",
        )
    }
}
