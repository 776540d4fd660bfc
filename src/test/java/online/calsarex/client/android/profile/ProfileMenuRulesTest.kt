/*
 * Checks the menu map that ProfileMenuItemsProvider builds for each subscription status, comparing
 * only each item's action, in order.
 */
package online.calsarex.client.android.profile

import online.calsarex.client.android.profile.domain.SubscriptionStatus
import org.junit.Assert.assertEquals
import org.junit.Test

/** Guests get Support only; every account status gets Support then Logout. */
class ProfileMenuRulesTest {
    @Test
    fun logoutOnlyForAccounts() {
        val menu = ProfileMenuItemsProvider().getMenuItems()
        assertEquals(listOf(Support), menu.getValue(SubscriptionStatus.GUEST).map { it.action })
        // Each listed non-guest status must give exactly Support followed by Logout. getValue
        // throws if a status has no entry.
        for (status in listOf(SubscriptionStatus.TRIAL, SubscriptionStatus.PREMIUM, SubscriptionStatus.GPAY, SubscriptionStatus.EXPIRED)) {
            assertEquals(listOf(Support, Logout), menu.getValue(status).map { it.action })
        }
    }
}
