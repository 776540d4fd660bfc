package online.calsarex.client.android.profile

/** What a profile menu row does when tapped. */
sealed interface ProfileMenuAction

data object Support : ProfileMenuAction

data object Logout : ProfileMenuAction
