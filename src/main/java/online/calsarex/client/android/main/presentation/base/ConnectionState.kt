/*
 * The connection phases the main screens draw; VPNekoConnectButton labels each one.
 */
package online.calsarex.client.android.main.presentation.base

enum class ConnectionState { DOWN, TOGGLE, CONNECTED, UP, LOADING }
