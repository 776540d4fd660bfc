/*
 * Enumerates the two subscription outcomes; nothing between them is modelled here.
 */
package online.calsarex.client.android.main.presentation.base

enum class Subscription { PREMIUM, EXPIRED }
