/*
 * Follows the expiration reminders through the account's life. Saving an account through
 * AuthFacadeImpl schedules alarms, and firing the first alarm's PendingIntent posts a
 * notification. Logging out through GuestRoleUseCase leaves no alarm scheduled. The AlarmManager
 * and NotificationManager shadows are taken once and read after each step.
 */
package online.calsarex.client.android.notification

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.auth.AuthAccount
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** N1: saving the account schedules the expiration reminders; the alarm posts its notification; logout cancels them. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionReminderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun tearDown() = stopKoin()

    @Test
    fun remindersFollowTheAccount() {
        // The notification permission is granted first, so that the alarm is allowed to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Five days ahead with nanoseconds dropped, written as an ISO offset date-time string.
        val paidUntil = OffsetDateTime.now().plusDays(5).withNano(0).toString()
        runBlocking {
            KoinJavaComponent.get<AuthFacadeImpl>(AuthFacadeImpl::class.java)
                .saveAccount(AuthAccount("id-1", "", paidUntil, "paid", "cat@vpneko.test"))
        }
        // Three days, one day and the end itself are all still ahead.
        assertEquals(3, alarms.scheduledAlarms.size)

        // send fires the first scheduled alarm's PendingIntent. The notification appears
        // asynchronously, so the test waits for it.
        alarms.scheduledAlarms.first().operation!!.send()
        awaitMain { notifications.allNotifications.isNotEmpty() }
        assertTrue(notifications.allNotifications.single().contentIntent != null)

        runBlocking { KoinJavaComponent.get<GuestRoleUseCase>(GuestRoleUseCase::class.java).logOut() }
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
