/*
 * Action that stops the tunnel, logs out, then navigates back.
 */
package online.calsarex.client.android.main.presentation.base

data object LogOut : MainAction()
