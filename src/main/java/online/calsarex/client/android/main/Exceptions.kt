package online.calsarex.client.android.main

import online.calsarex.client.android.network.ErrorReason

class ConfigIsNullException(message: String) : Exception(message)

/** The server refused the account; [reason] is null for a blocked account. */
class AccountException(val reason: ErrorReason?) : Exception(reason?.name)

class NetworkException : Exception()
