package online.calsarex.client.android

import android.app.Application
import awg.feature.payment.payModule
import awg.network.networkModule
import awg.share.shareModule
import com.google.firebase.FirebaseApp
import online.calsarex.client.android.network.oldNetworkModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import vpn.core.coreFeatureModule
import vpn.demo.demoModule

/** Starts Firebase (options from the google_* string resources) and Koin with the app's modules. */
class VpnnApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@VpnnApplication)
            modules(DIKt.appModule, vpn.core.coreFeatureModule)
        }
    }
}
