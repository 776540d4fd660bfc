/*
 * Builds the Koin notification module once, at class load, by running a shared definitions lambda
 * on a fresh Module.
 */
package awg.notification;

import awg.share.DIKtExternalSyntheticLambda0;

import org.koin.core.module.Module;

public abstract class DIKt {
   public static final Module notificationModule;

   static {
      DIKtExternalSyntheticLambda0 definitions = new DIKtExternalSyntheticLambda0(1);
      Module module = new Module();
      definitions.invoke(module);
      notificationModule = module;
   }
}
