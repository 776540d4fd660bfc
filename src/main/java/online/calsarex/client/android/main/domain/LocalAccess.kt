package online.calsarex.client.android.main.domain

/** Whether a connect follows the server's access rules or overrides them (ad watched, Play purchase). */
enum class LocalAccess { OVERRIDE_SERVER, RESPECT_SERVER }
