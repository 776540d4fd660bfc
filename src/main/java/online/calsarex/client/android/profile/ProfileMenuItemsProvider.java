/*
 * Gives the profile menu entries for each subscription status. GUEST gets Support only, while
 * TRIAL, PREMIUM, GPAY and EXPIRED each get Support followed by Logout.
 */
package online.calsarex.client.android.profile;

import com.vpneko.client.android.R;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import online.calsarex.client.android.profile.domain.ProfileMenuItemData;
import online.calsarex.client.android.profile.domain.SubscriptionStatus;

public final class ProfileMenuItemsProvider {
    /**
     * Builds a new map and new lists on every call. mapOf keeps insertion order, so iteration runs
     * GUEST, TRIAL, PREMIUM, GPAY, EXPIRED. Looking up a status absent from the map returns null,
     * not an empty list.
     */
    public Map<SubscriptionStatus, List<ProfileMenuItemData>> getMenuItems() {
        return MapsKt.mapOf(new Pair(SubscriptionStatus.GUEST, CollectionsKt.listOf(new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, null, false))), new Pair(SubscriptionStatus.TRIAL, CollectionsKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, null, false), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, null, false)})), new Pair(SubscriptionStatus.PREMIUM, CollectionsKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, null, false), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, null, false)})), new Pair(SubscriptionStatus.GPAY, CollectionsKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, null, false), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, null, false)})), new Pair(SubscriptionStatus.EXPIRED, CollectionsKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, null, false), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, null, false)})));
    }
}
