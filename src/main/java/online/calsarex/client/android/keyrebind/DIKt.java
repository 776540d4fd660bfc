package online.calsarex.client.android.keyrebind;

import kotlin.time.InstantKt$$ExternalSyntheticLambda2;

public abstract class DIKt {
    public static final org.koin.core.module.Module keyRebindModule;

    static {
        // Fills the module with its definitions once, when this class is first loaded.
        InstantKt$$ExternalSyntheticLambda2 definitions = new InstantKt$$ExternalSyntheticLambda2(14);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        keyRebindModule = module;
    }
}
