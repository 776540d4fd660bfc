/*
 * Three account states: trial, premium and expired.
 */
package online.calsarex.client.android.main.domain

enum class AccountStatus { TRIAL, PREMIUM, EXPIRED }
