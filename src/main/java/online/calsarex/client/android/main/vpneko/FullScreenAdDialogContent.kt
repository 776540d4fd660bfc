/*
 * Shows an ad page in a full-size WebView, with overlays that are driven by state the caller
 * shares in. The web view's client sets isWatched to true when a page finishes loading. Until then
 * a centred progress indicator is drawn over the page. After that, the overlay is either a
 * countdown of timeLeft or, once timeLeft is no longer positive, a close button that calls
 * onClick. While watched, isBottomSheetVisible also decides whether AdFinalBottomSheet is shown,
 * and its dismiss callback is the only place here that writes that state.
 */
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
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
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
@Suppress("UNCHECKED_CAST")
class FullScreenAdDialogContent(
    @JvmField val url: String,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val onConfirm: Function0<Unit>,
    @JvmField val isWatched: MutableState<Boolean>,
    @JvmField val timeLeft: MutableIntState,
    @JvmField val isBottomSheetVisible: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        val composer = currentComposer
        val topEnd = Alignment.Companion.TopEnd
        val fillMaxSize = Modifier.fillMaxSize()
        Box(fillMaxSize, Alignment.Companion.TopStart) {
            // The factory is remembered without a key, so every recomposition reuses the first
            // factory and the isWatched state object it captured; passing a different state object
            // later has no effect on the existing view.
            var factory = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (factory === empty) {
                factory = @DontMemoize { context: Context -> adWebView(context, isWatched) }
                composer.updateRememberedValue(factory)
            }
            // changed(url) stores the url in its own slot, so it must run on every composition;
            // calling it only conditionally would shift the slots that follow it.
            val urlChanged = composer.changed(url)
            var update = composer.rememberedValue()
            // The update lambda is rebuilt whenever url changes, so AndroidView applies the new
            // url to the existing view instead of recreating it.
            if (urlChanged || update === empty) {
                update = @DontMemoize { view: WebView -> view.loadUrl(url) }
                composer.updateRememberedValue(update)
            }
            // AndroidView calls the factory once to build the view and runs update after creation,
            // and again when a new update lambda arrives, so a url change reloads the same
            // WebView.
            AndroidView(factory as (Context) -> WebView, update = update as (WebView) -> Unit)
            val watched = isWatched.value
            val companion = Modifier.Companion
            // Each branch sits in its own replace group, so switching between watched and not
            // watched discards the other branch's slots instead of reusing them.
            if (watched) {
                composer.startReplaceGroup(919292521)
                // A value of 1 still shows the countdown, while 0 or any negative value shows the
                // close button, so the countdown reaching zero is what reveals the close action.
                if (timeLeft.intValue > 0) {
                    composer.startReplaceGroup(919323893)
                    val formattedTime = formatTimeToMinutesSeconds(timeLeft.intValue)
                    val labelSmall = MaterialTheme.typography.labelSmall
                    Text(formattedTime,
                            companion.align(topEnd).background(Color.White, CircleShape).padding(14.dp),
                            style = labelSmall)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(919756560)
                    val closeModifier = companion.align(topEnd).size(44.dp).background(Color.White, CircleShape).padding(14.dp)
                    val onClickChanged = composer.changed(onClick)
                    var onCloseClick = composer.rememberedValue()
                    // The wrapper is rebuilt whenever onClick changes, so the button always calls
                    // the current callback.
                    if (onClickChanged || onCloseClick === empty) {
                        onCloseClick = @DontMemoize { onClick() }
                        composer.updateRememberedValue(onCloseClick)
                    }
                    IconButton(onCloseClick as Function0<Unit>, closeModifier) {
                        Icon(painterResource(R.drawable.ic_close), contentDescription = "close")
                    }
                    composer.endReplaceGroup()
                }
                if (isBottomSheetVisible.value) {
                    composer.startReplaceGroup(-385947795)
                    var onDismiss = composer.rememberedValue()
                    // Remembered with no key, so the dismiss lambda keeps writing to the
                    // isBottomSheetVisible object that was current when it was first created.
                    if (onDismiss === empty) {
                        onDismiss = @DontMemoize { isBottomSheetVisible.value = false }
                        composer.updateRememberedValue(onDismiss)
                    }
                    AdFinalBottomSheet(onConfirm, onDismiss as Function0<Unit>)
                    composer.endReplaceGroup()
                } else {
                    // The empty group keeps the group structure the same whether or not the sheet
                    // is shown.
                    composer.startReplaceGroup(920700913)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(920723915)
                // This is shown only until the first page-finished callback sets isWatched.
                CircularProgressIndicator(companion.align(Alignment.Companion.Center))
                composer.endReplaceGroup()
            }
        }
    }
}

/** The ad page's web view; the ad counts as watched once its page has loaded. */
@SuppressLint("SetJavaScriptEnabled")
private fun adWebView(context: Context, isWatched: MutableState<Boolean>) = WebView(context).apply {
    // The page's scripts run with JavaScript enabled.
    settings.javaScriptEnabled = true
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Nothing here resets the flag to false, so a reload or a later navigation keeps the
            // watched overlays on screen.
            isWatched.value = true
        }
    }
}
