package online.calsarex.client.android.main.vpneko

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.vpneko.client.android.R

import vpn.util.formatTimeToMinutesSeconds

/**
 * Content of the full-screen ad dialog: the ad web view, then either a countdown or a close
 * button once the ad is shown, or a progress indicator while it is not.
 */
class `FullScreenAdDialogKt$$ExternalSyntheticLambda1`(
    @JvmField val text: String,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val onConfirm: Function0<Unit>,
    @JvmField val isWatched: MutableState<Boolean>,
    @JvmField val timeLeft: MutableIntState,
    @JvmField val isBottomSheetVisible: MutableState<Boolean>
) {
    /**
     * Lays the dialog out as a full-screen Box that stacks its children from the top-start corner.
     * The ad view comes first, and the timer or close button is then aligned top-end above it.
     */
    @Composable
    fun Content() {
        val topEnd = Alignment.TopEnd
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The view factory is built only on first composition, with no key, so it keeps the
            // isWatched instance it captured then.
            val factory = remember { { context: Context -> adWebView(context, isWatched) } }
            // The update lambda is rebuilt whenever text changes, so AndroidView applies the new
            // text to the existing view instead of recreating it.
            val update = remember(text) { { view: WebView -> view.loadUrl(text) } }
            AndroidView(factory, update = update)
            // Switching between watched and not watched replaces content instead of reusing slots.
            if (isWatched.value) {
                // Reading intValue here makes every tick of timeLeft recompose this block. The
                // countdown shows while the value is positive, and the close button replaces it at
                // zero or below.
                if (timeLeft.intValue > 0) {
                    // The padding comes after the circular background, so the circle wraps the
                    // text with 14 dp on every side.
                    Text(
                        formatTimeToMinutesSeconds(timeLeft.intValue),
                        Modifier.align(topEnd).background(Color.White, CircleShape).padding(14.dp),
                        style = MaterialTheme.typography.labelSmall,
                    )
                } else {
                    // The size comes before the padding, so the circle is 44 dp and the icon area
                    // is 44 - 2 * 14 = 16 dp.
                    IconButton(
                        onClick = onClick,
                        modifier = Modifier.align(topEnd).size(44.dp).background(Color.White, CircleShape).padding(14.dp),
                    ) {
                        Icon(painterResource(R.drawable.ic_close), contentDescription = "close")
                    }
                }
                // The final sheet is only reachable once the ad counts as watched. Its visibility
                // follows isBottomSheetVisible.
                if (isBottomSheetVisible.value) {
                    AdFinalBottomSheet(onConfirm, { isBottomSheetVisible.value = false })
                }
            } else {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }
}

/** The ad page's web view; the ad counts as watched once its page has loaded. */
@SuppressLint("SetJavaScriptEnabled")
private fun adWebView(context: Context, isWatched: MutableState<Boolean>) = WebView(context).apply {
    settings.javaScriptEnabled = true
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            isWatched.value = true
        }
    }
}
