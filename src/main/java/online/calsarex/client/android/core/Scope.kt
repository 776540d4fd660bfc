package online.calsarex.client.android.core

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The resolving Koin scope as [CoreModuleDefinition] receives it: Koin's lookup by class under the
 * name its cases call (Koin's own resolve is private), done by Koin's public get.
 */
class Scope(private val scope: org.koin.core.scope.Scope) {
    fun <T> resolve(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersHolder?): T =
        scope.get(clazz, qualifier, parameters?.let { holder -> { holder } })
}
