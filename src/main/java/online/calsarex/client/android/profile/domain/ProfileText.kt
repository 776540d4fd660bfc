package online.calsarex.client.android.profile.domain

/** Text shown on the profile screen, resolved against resources when drawn. */
sealed interface ProfileText {
    data class Literal(val value: String) : ProfileText
    data class Plural(val resId: Int, val quantity: Int, val args: List<Any> = emptyList()) : ProfileText
    data class Resource(val resId: Int, val args: List<Any> = emptyList()) : ProfileText
}
