/*
 * Holds the locals and progress of a suspended mapErrorResponse call. invokeSuspend stores the
 * incoming result, sets the sign bit of label, and passes this object back to mapErrorResponse
 * with null as the first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package online.calsarex.client.android.network

import java.io.Serializable

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import io.ktor.client.statement.HttpResponse
import vpn.core.tunnel.mapErrorResponse

// Suspension state of mapErrorResponse.
internal class MapErrorResponseContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var `L$1`: Any? = null
    var `L$0`: Any? = null
    var result: Any? = null
    var label = 0
    var `I$0` = 0
    var `L$2`: Any? = null
    var `L$3`: Serializable? = null
    var `L$4`: Map<*, *>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        val call: suspend (HttpResponse) -> NetworkResult<Any> = ::mapErrorResponse
        @Suppress("UNCHECKED_CAST")
        return (call as (HttpResponse?, Continuation<Any?>) -> Any?)(null, this)
    }
}
