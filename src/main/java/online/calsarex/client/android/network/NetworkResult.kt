package online.calsarex.client.android.network

/** Outcome of a backend call: the payload, a 4xx error the server explained, or any other failure. */
sealed interface NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>

    data class Error(val reason: ErrorReason, val message: String?) : NetworkResult<Nothing>

    data class Failure(val code: Int, val body: String?) : NetworkResult<Nothing>
}
