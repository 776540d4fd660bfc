/*
 * A serializable title holder with optional ru and en strings; absent fields decode as null.
 */
package online.calsarex.client.android.uikit.view

import kotlinx.serialization.Serializable

@Serializable
data class LocalizedTitle(
    val ru: String? = null,
    val en: String? = null,
)
