package online.calsarex.client.android.profile.data

import awg.network.Endpoint
import io.ktor.client.HttpClient

/** Referral program calls to the backend. */
class ReferralProgramApi(private val endpoint: Endpoint, private val client: HttpClient)
