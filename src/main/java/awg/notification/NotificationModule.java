/*
 * Builds the Koin notification module once, at class load, by running a shared definitions lambda
 * on a fresh Module.
 */
package awg.notification;

import awg.share.ShareModuleDeclaration;

import org.koin.core.module.Module;

public abstract class NotificationModule {
   public static final Module notificationModule;

   static {
      ShareModuleDeclaration definitions = new ShareModuleDeclaration(1);
      Module module = new Module();
      definitions.invoke(module);
      notificationModule = module;
   }
}
