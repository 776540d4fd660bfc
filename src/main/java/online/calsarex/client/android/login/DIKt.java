package online.calsarex.client.android.login;

import kotlin.time.InstantKt$$ExternalSyntheticLambda2;

public abstract class DIKt {
    public static final org.koin.core.module.Module loginModule;

    static {
        // Runs once on class load; loginModule is complete before any reader sees it.
        InstantKt$$ExternalSyntheticLambda2 definitions = new InstantKt$$ExternalSyntheticLambda2(16);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        loginModule = module;
    }
}
