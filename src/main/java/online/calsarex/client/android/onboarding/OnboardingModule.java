/*
 * Builds the onboarding Koin module once, at class load, by running the declarations from
 * OnboardingModuleDefinitionKt on a new empty Module.
 */
package online.calsarex.client.android.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public abstract class OnboardingModule {
    public static final Module onboardingModule;

    static {
        Function1<Module, Unit> moduleDeclaration = OnboardingModuleDefinitionKt.getOnboardingModuleDefinition();
        Module module = new Module();
        moduleDeclaration.invoke(module);
        onboardingModule = module;
    }
}
