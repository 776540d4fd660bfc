package online.calsarex.client.android.login.vpneko

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser

/** Opens the tracker's authorization page in the browser, sending the authorization it was given. */
object VPNekoTracker {
    fun onAuthorizationReceive(activity: Activity, authorization: String, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .putExtra(Browser.EXTRA_HEADERS, Bundle().apply { putString("Authorization", authorization) })
        try {
            activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }
}
