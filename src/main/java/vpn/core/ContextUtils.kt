package vpn.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.vpneko.client.android.R

/** The application context for code outside the activity, and opening links from it. */
class ContextUtils(val context: Context) {
    fun openLinkInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, R.string.error_missing_browser, Toast.LENGTH_SHORT).show()
        }
    }
}
