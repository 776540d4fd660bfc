/*
 * Builds the profile Koin module once, at class load, by applying ProfileModuleDeclarationKt's
 * declarations to a new empty Module.
 */
package online.calsarex.client.android.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public abstract class ProfileModule {
    public static final Module profileModule;

    static {
        Function1<Module, Unit> moduleDeclaration = ProfileModuleDeclarationKt.getProfileModuleDeclaration();
        Module module = new Module();
        moduleDeclaration.invoke(module);
        profileModule = module;
    }
}
