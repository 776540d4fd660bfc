/*
 * Builds the key-rebind Koin module once, at class load, by running the declaration function
 * against a new empty module and publishing the filled result.
 */
package online.calsarex.client.android.keyrebind;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class KeyRebindModule {
    public static final org.koin.core.module.Module keyRebindModule;

    static {
        Function1<org.koin.core.module.Module, Unit> definitions = KeyRebindModuleDeclarationKt.getKeyRebindModuleDeclaration();
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        keyRebindModule = module;
    }
}
