package vpn.base.navigation

/** Marker of every navigation route and graph of the app (type-safe, @Serializable routes). */
interface VpnnDestinations
