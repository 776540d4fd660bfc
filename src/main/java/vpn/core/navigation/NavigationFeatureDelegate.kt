package vpn.core.navigation

import vpn.base.navigation.VpnnNavigator

/** Holds the app's [VpnnNavigator] for the features that navigate through it. */
class NavigationFeatureDelegate(val navigator: VpnnNavigator)
