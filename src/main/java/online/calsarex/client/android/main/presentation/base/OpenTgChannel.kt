/*
 * Action that opens the channel in-app on TV, elsewhere through the use case.
 */
package online.calsarex.client.android.main.presentation.base

data object OpenTgChannel : MainAction()
