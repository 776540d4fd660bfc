/*
 * A serializable title holder with optional ru and en strings; absent fields decode as null.
 */
package online.calsarex.client.android.uikit.view

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LocalizedTitle(
    val ru: String? = null,
    val en: String? = null,
)

/** The plugin-generated serializer of [LocalizedTitle], under the name SegmentSerializer uses. */
val LocalizedTitleSerializer: KSerializer<LocalizedTitle> = LocalizedTitle.serializer()
