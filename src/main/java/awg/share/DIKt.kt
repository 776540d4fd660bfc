package awg.share

import org.koin.core.definition.Definition
import org.koin.core.module.Module

/** A Koin definition built by the [DIKtExternalSyntheticLambda1] case [id]. */
@Suppress("UNCHECKED_CAST")
fun <T> shareDefinition(id: Int): Definition<T> = { parameters -> DIKtExternalSyntheticLambda1(id).invoke(this, parameters) as T }

/** Firebase, remote config, the data store and the app language ([DIKtExternalSyntheticLambda0] case 0). */
val shareModule = Module().also { DIKtExternalSyntheticLambda0(0).invoke(it) }
