package awg.share

import org.koin.core.definition.Definition
import kotlin.reflect.KClass
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** A Koin definition built by the [ShareDefinition] case [id]. */
@Suppress("UNCHECKED_CAST")
fun <T> shareDefinition(id: Int): Definition<T> = { parameters -> ShareDefinition(id).invoke(this, parameters) as T }

/** Firebase, remote config, the data store and the app language ([ShareModuleDeclaration] case 0). */
val shareModule = Module().also { ShareModuleDeclaration(0).invoke(it) }

/** Koin's lookup by class, in the form the definitions above call it (Koin's own is private). */
@Suppress("UNCHECKED_CAST")
fun <T> Scope.resolve(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersHolder?): T =
    get<Any>(clazz, qualifier) { parameters ?: parametersOf() } as T
