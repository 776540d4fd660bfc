/*
 * Builds the shared Koin module once, when the class is initialized: a fresh Module is filled by
 * the declaration function, then published as coreModule.
 */
package online.calsarex.client.android.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public abstract class CoreModule {
    public static final Module coreModule;

    static {
        Function1<Module, Unit> declaration = CoreModuleDeclarationsKt.getCoreModuleDeclaration();
        Module module = new Module();
        declaration.invoke(module);
        coreModule = module;
    }
}
