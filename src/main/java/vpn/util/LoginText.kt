package vpn.util

import android.util.Base64
import android.util.Patterns

/** True for a text that has the form of an email address. */
fun String.isEmailValid(): Boolean = isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

/** The text a `vpn://` key carries after its prefix: URL-safe Base64 (padding optional) of UTF-8. */
fun decode(payload: String): String =
    String(Base64.decode(payload.trim(), Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
