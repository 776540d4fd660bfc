/*
 * Action that opens the exit dialog, or goes back if login fails.
 */
package online.calsarex.client.android.main.presentation.base

data object ShowExitDialog : MainAction()
