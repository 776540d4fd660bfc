package online.calsarex.client.android.main.navigation2;

import org.koin.core.module.Module;

public abstract class DIKt {
    public static final Module onboardingModule;

    static {
        // The module is filled once, when this class is first loaded, then shared.
        Module module = new Module();
        OnboardingModuleDefinitionKt.onboardingModuleDefinition(module);
        onboardingModule = module;
    }
}
