package online.calsarex.client.android;

import kotlin.time.InstantKt$$ExternalSyntheticLambda2;

import org.koin.core.module.Module;

/**
 * Built once in the static initializer, so every reader shares this one module instance.
 */
public abstract class DIKt {
    public static final Module appModule;

    static {
        InstantKt$$ExternalSyntheticLambda2 moduleDeclaration = new InstantKt$$ExternalSyntheticLambda2(11);
        Module module = new Module();
        moduleDeclaration.invoke(module);
        appModule = module;
    }
}
