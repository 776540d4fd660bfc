package online.calsarex.client.android.profile;

import com.vpneko.client.android.R;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt___MapsKt;
import kotlin.uuid.UuidKt;

import online.calsarex.client.android.profile.domain.ProfileMenuItemData;
import online.calsarex.client.android.profile.domain.SubscriptionStatus;

public final class ProfileMenuItemsProvider {
    /**
     * Builds a new map on each call. Only GUEST lacks Logout; every other status lists Support,
     * then Logout. A status with no entry here looks up as null.
     */
    public static Map getMenuItems() {
        return MapsKt___MapsKt.mapOf(new Pair(SubscriptionStatus.GUEST, UuidKt.listOf(new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, 8))), new Pair(SubscriptionStatus.TRIAL, UuidKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, 8), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, 4)})), new Pair(SubscriptionStatus.PREMIUM, UuidKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, 8), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, 4)})), new Pair(SubscriptionStatus.GPAY, UuidKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, 8), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, 4)})), new Pair(SubscriptionStatus.EXPIRED, UuidKt.listOf((Object[]) new ProfileMenuItemData[]{new ProfileMenuItemData(Support.INSTANCE, R.string.profile_menu_support_label, 8), new ProfileMenuItemData(Logout.INSTANCE, R.string.profile_menu_logout_label, 4)})));
    }
}
