/*
 * Shows web pages inside the app: both public screens hand their URL to one private WebView
 * wrapper, so the FAQ page and the chat behave identically.
 */
package online.calsarex.client.android.support.presentation.web

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The FAQ web page in the app. */
@Composable
fun CommonFaqWebScreen(url: String) {
    SupportWebView(url)
}

/** The Chatwoot chat in the app. */
@Composable
fun ChatwootScreen(url: String) {
    SupportWebView(url)
}

@Composable
private fun SupportWebView(url: String) {
    // The URL is loaded only in factory, which runs once, so a changed url argument does not
    // reload the page.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
    )
}
