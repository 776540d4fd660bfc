package online.calsarex.client.android.profile.data

import awg.network.Mapper

/** Referral program data, from [api] through the shared response [mapper]. */
class ReferralProgramRepository(private val api: ReferralProgramApi, private val mapper: Mapper)
