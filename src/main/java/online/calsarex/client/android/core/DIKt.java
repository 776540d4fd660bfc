package online.calsarex.client.android.core;

import org.koin.core.module.Module;

/**
 * The module is filled before assignment, so coreModule is never seen empty.
 */
public abstract class DIKt {
    public static final Module coreModule;

    static {
        Module module = new Module();
        CoreModuleDeclarationsKt.coreModuleDeclaration(module);
        coreModule = module;
    }
}
