package online.calsarex.client.android.network

/**
 * The server's error codes ("error.code" of a 4xx response). Callers match by ordinal: 0 asks for an
 * app update, 7 for a key rebind, so the order is fixed.
 */
enum class ErrorReason {
    APP_UPDATE_REQUIRED,
    INVALID_EMAIL,
    INVALID_INVITE_CODE,
    INVALID_CODE,
    ACCOUNT_NOT_FOUND,
    ACCOUNT_BLOCKED,
    SUBSCRIPTION_EXPIRED,
    KEY_REBIND_REQUIRED,
    TOO_MANY_REQUESTS,
    UNKNOWN;

    companion object {
        fun parse(code: String?): ErrorReason =
            entries.firstOrNull { it.name.equals(code, ignoreCase = true) } ?: UNKNOWN
    }
}
