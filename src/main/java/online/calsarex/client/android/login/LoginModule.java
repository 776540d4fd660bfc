/*
 * Builds the login Koin module once, at class load: the declaration function fills a new empty
 * module, which is then stored in the static field.
 */
package online.calsarex.client.android.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class LoginModule {
    public static final org.koin.core.module.Module loginModule;

    static {
        Function1<org.koin.core.module.Module, Unit> definitions = LoginModuleDeclarationKt.getLoginModuleDeclaration();
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        loginModule = module;
    }
}
