/*
 * Builds the Koin module once, when the class loads, by running the declaration from
 * AppModuleDeclarationKt on a new empty Module.
 */
package online.calsarex.client.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public abstract class AppModule {
    public static final Module appModule;

    static {
        Function1<Module, Unit> moduleDeclaration = AppModuleDeclarationKt.getAppModuleDeclaration();
        Module module = new Module();
        moduleDeclaration.invoke(module);
        appModule = module;
    }
}
