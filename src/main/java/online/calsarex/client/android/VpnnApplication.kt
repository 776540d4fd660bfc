/*
 * The application entry point: when the process starts, it initializes Firebase and then starts
 * Koin with every module in vpnnModules, in that order.
 */
package online.calsarex.client.android

import android.app.Application
import awg.feature.payment.payModule
import awg.network.networkModule
import awg.share.shareModule
import com.google.firebase.FirebaseApp
import online.calsarex.client.android.network.oldNetworkModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import online.calsarex.client.android.main.mainModule
import online.calsarex.client.android.payment.paymentModule
import vpn.core.coreFeatureModule
import vpn.demo.demoModule

/** Starts Firebase (options from the google_* string resources) and Koin with the app's modules. */
class VpnnApplication : Application() {
    /**
     * Android calls this once per process, before any activity, service or receiver is created.
     */
    override fun onCreate() {
        super.onCreate()
        // This runs before startKoin, so the default Firebase app exists before any Koin
        // definition is created.
        FirebaseApp.initializeApp(this)
        // Koin's global context may start only once per process; a second startKoin throws.
        startKoin {
            // Registers this Application as the Context that definitions receive through
            // androidContext().
            androidContext(this@VpnnApplication)
            // vpnnModules is a getter, so each read builds a new list.
            modules(vpnnModules)
        }
    }
}

/** Every module the app defines, as the Application loads them. */
val vpnnModules: List<Module>
    get() = listOf(
        AppModule.appModule,
        online.calsarex.client.android.core.CoreModule.coreModule,
        online.calsarex.client.android.keyrebind.KeyRebindModule.keyRebindModule,
        online.calsarex.client.android.login.LoginModule.loginModule,
        online.calsarex.client.android.profile.ProfileModule.profileModule,
        online.calsarex.client.android.onboarding.OnboardingModule.onboardingModule,
        awg.notification.NotificationModule.notificationModule,
        shareModule,
        networkModule,
        payModule,
        coreFeatureModule,
        demoModule,
        oldNetworkModule,
        mainModule,
        paymentModule,
    )
