package online.calsarex.client.android.profile;

import org.koin.core.module.Module;

import yads.a30$$ExternalSyntheticLambda0;

public abstract class DIKt {
    public static final Module profileModule;

    static {
        // The module is filled once, when this class is first loaded, then shared.
        a30$$ExternalSyntheticLambda0 moduleDeclaration = new a30$$ExternalSyntheticLambda0(7);
        Module module = new Module();
        moduleDeclaration.invoke(module);
        profileModule = module;
    }
}
