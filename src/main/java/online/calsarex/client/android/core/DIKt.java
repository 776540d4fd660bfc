package online.calsarex.client.android.core;

import kotlin.time.InstantKt$$ExternalSyntheticLambda2;

import org.koin.core.module.Module;

/**
 * The module is filled before assignment, so coreModule is never seen empty.
 */
public abstract class DIKt {
    public static final Module coreModule;

    static {
        InstantKt$$ExternalSyntheticLambda2 declaration = new InstantKt$$ExternalSyntheticLambda2(12);
        Module module = new Module();
        declaration.invoke(module);
        coreModule = module;
    }
}
