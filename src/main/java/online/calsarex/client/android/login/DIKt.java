package online.calsarex.client.android.login;

public abstract class DIKt {
    public static final org.koin.core.module.Module loginModule;

    static {
        // Runs once on class load; loginModule is complete before any reader sees it.
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        LoginModuleDeclarationKt.loginModuleDeclaration(module);
        loginModule = module;
    }
}
