/*
 * Shows an update prompt whose link opens in another app, and turns Ktor HTTP responses into
 * NetworkResult values. Statuses 200..299 count as success. Account responses read the
 * ResponseBody wrapper and decode its data a second time as Data<LoginDTO>. Config responses
 * return the raw body text. Every other status goes to mapErrorResponse: 4xx bodies are parsed
 * into an Error with a reason and a message, and any other status is logged and returned as a
 * Failure that carries the numeric code.
 */
package vpn.core.tunnel

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.vpneko.client.android.R
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import online.calsarex.client.android.login.LoginDTO
import online.calsarex.client.android.network.Data
import online.calsarex.client.android.network.DataUpdate
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.network.ResponseBody
import online.calsarex.client.android.uikit.view.Header
import vpn.core.FirebaseLogger

@Composable
fun UpdateScreen(
    updateLink: String,
    modifier: Modifier = Modifier
) {
    // LocalActivity can be null when no activity hosts the composition, and in that case the click
    // handler below does nothing.
    val context = LocalActivity.current
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Header()
        Text(
            text = stringResource(R.string.update_screen_message),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp
                )
                .fillMaxWidth(1f)
        )
        Text(
            text = updateLink,
            style = MaterialTheme.typography.bodyLarge.copy(
                textDecoration = TextDecoration.Underline,
            ),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp
                )
                .clickable {
                    // An ACTION_VIEW intent with the link's URI lets the system pick an app that
                    // can open it.
                    val intent = Intent(Intent.ACTION_VIEW, updateLink.toUri())
                    context?.startActivity(intent)
                }
                .fillMaxWidth(1f)
        )
    }
}

suspend fun mapAccountResponse(response: HttpResponse): NetworkResult<LoginDTO> {
    // ignoreUnknownKeys lets the payload carry fields that LoginDTO does not declare without the
    // decode failing.
    val json = Json { ignoreUnknownKeys = true }
    // A 204 counts as success here, while a 304 goes to mapErrorResponse and becomes a Failure
    // because it is not a 4xx.
    return if (response.status.value in 200..299) {
        val wrapper = response.body<ResponseBody>()
        // The wrapper's data is turned back into a JSON string and decoded again, and only its
        // value is kept; a decode error propagates to the caller because nothing here catches it.
        val data = json.decodeFromString<Data<LoginDTO>>(wrapper.data.toString()).value
        return NetworkResult.Success(data)
    } else {
        return mapErrorResponse<LoginDTO>(response)
    }
}

suspend fun mapConfigResponse(response: HttpResponse): NetworkResult<String> {
    return if (response.status.value in 200..299) {
        // The body is returned unparsed, so the caller gets the config text exactly as sent.
        val string = response.bodyAsText()
        return NetworkResult.Success(string)
    } else {
        return mapErrorResponse<String>(response)
    }
}

suspend fun <T : Any> mapErrorResponse(response: HttpResponse): NetworkResult<T> {
    val json = Json { ignoreUnknownKeys = true }

    // Only 4xx bodies are read as structured errors. For example, a 403 is parsed, while a 500 or
    // 302 is logged and returned as a Failure.
    return if (response.status.value in 400..499) {
        try {
            val wrapper = response.bodyAsText()
                .let { json.decodeFromString<ResponseBody>(it) }
            val reason = ErrorReason.parse(wrapper.error?.reason)
            // When the reason is APP_UPDATE_REQUIRED, the message holds the update link taken from
            // data instead of readable error text.
            val message = if (reason == ErrorReason.APP_UPDATE_REQUIRED) {
                val status = json.decodeFromString<DataUpdate>(wrapper.data.toString())
                status.updateLink
            } else {
                wrapper.error?.localizedMessage
            }
            return NetworkResult.Error(
                reason = reason,
                message = message
            )
        } catch (e: Exception) {
            NetworkResult.Error(
                reason = ErrorReason.UNKNOWN,
                message = response.bodyAsText()
            )
        }
    } else {
        // The exception is never thrown; it only hands the logger the status code.
        val exception = Exception("code ${response.status.value}")
        FirebaseLogger.log(
            exception = exception,
            meta = mapOf(
                "url" to response.call.request.url.toString(),
            ),
            errorBodyOrResponse = response.bodyAsText()
        )
        // The numeric status is kept so callers can tell these results apart from parsed 4xx
        // errors.
        return NetworkResult.Failure(
            code = response.status.value,
            body = response.bodyAsText()
        )
    }
}
