/*
 * Serializable holder for a user email, which defaults to null.
 */
package awg.share.data_store.models

import kotlinx.serialization.Serializable

@Serializable
data class User(val email: String? = null)
