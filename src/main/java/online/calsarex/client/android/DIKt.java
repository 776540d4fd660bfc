package online.calsarex.client.android;

import org.koin.core.module.Module;

/**
 * Built once in the static initializer, so every reader shares this one module instance.
 */
public abstract class DIKt {
    public static final Module appModule;

    static {
        Module module = new Module();
        AppModuleDeclarationKt.appModuleDeclaration(module);
        appModule = module;
    }
}
