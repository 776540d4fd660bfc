package online.calsarex.client.android.profile;

import org.koin.core.module.Module;

public abstract class DIKt {
    public static final Module profileModule;

    static {
        // The module is filled once, when this class is first loaded, then shared.
        Module module = new Module();
        ProfileModuleDeclarationKt.profileModuleDeclaration(module);
        profileModule = module;
    }
}
