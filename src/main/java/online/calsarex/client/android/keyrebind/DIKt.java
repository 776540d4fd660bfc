package online.calsarex.client.android.keyrebind;

public abstract class DIKt {
    public static final org.koin.core.module.Module keyRebindModule;

    static {
        // Fills the module with its definitions once, when this class is first loaded.
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        KeyRebindModuleDeclarationKt.keyRebindModuleDeclaration(module);
        keyRebindModule = module;
    }
}
