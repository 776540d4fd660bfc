package vpn.base.navigation

/** The navigator the demo graph and NavigationFeatureDelegate share; Koin holds one instance. */
class VpnnNavigator
