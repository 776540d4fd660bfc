/*
 * Builds the app configuration from the default product config of the vpneko flavor.
 */
package awg.share.product.config;

public final class AppConfigFactory {
   public final AppConfig build() {
      ProductIdentity identity = KnownProducts.byFlavor("vpneko");
      return new AppConfig(KnownProducts.defaultConfig(identity));
   }
}
