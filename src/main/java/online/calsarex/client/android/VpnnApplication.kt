package online.calsarex.client.android

import android.app.Application
import com.google.firebase.FirebaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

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
