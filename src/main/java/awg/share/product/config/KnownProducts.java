/*
 * Resolves a build flavor to a product identity and derives its default config. byFlavor matches
 * the lowercased flavor against the known-flavor map, giving a Known identity or an UnknownFlavor
 * that keeps both spellings. defaultConfig then picks brand, API URL and support paths per
 * identity, while login type, UI mode and VPN segments are the same for every product.
 */
package awg.share.product.config;

import java.util.Locale;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

public final class KnownProducts {
   public static ProductIdentity byFlavor(String flavor) {
      // Locale.ROOT keeps lowercasing independent of the device locale, so "VPNeko" and "vpneko"
      // both look up "vpneko"; only lowercase map keys can ever match.
      String lowerFlavor = flavor.toLowerCase(Locale.ROOT);
      Map flavorMap = KnownProductFlavors.idByFlavor;
      ProductId id = (ProductId) flavorMap.get(lowerFlavor);
      return (ProductIdentity) (id != null ? new ProductIdentity.Known(id, lowerFlavor) : new ProductIdentity.UnknownFlavor(flavor, lowerFlavor));
   }

   public static ProductConfig defaultConfig(ProductIdentity identity) {
      LoginType.RequestIdEmailOtp loginType = LoginType.RequestIdEmailOtp.INSTANCE;
      UiMode uiMode = UiMode.STANDARD;
      BrandInfo brand;
      String apiUrl;
      SupportPaths supportPaths;
      if (identity instanceof ProductIdentity.Known) {
         ProductIdentity.Known known = (ProductIdentity.Known) identity;
         String configSuffix = known.configSuffix;
         // Cases follow ProductId ordinals, so reordering that enum silently swaps brands and
         // URLs.
         switch (known.id.ordinal()) {
            case 0:
               brand = new BrandInfo("Northwind", "app_label");
               apiUrl = "https://api.northwind.example";
               break;
            case 1:
               brand = new BrandInfo("Bluepeak", "app_label");
               apiUrl = "https://api.bluepeak.example";
               break;
            case 2:
               brand = new BrandInfo("Redstone", "app_label");
               apiUrl = "https://api.redstone.example";
               break;
            case 3:
               brand = new BrandInfo("Harborline", "app_label");
               apiUrl = "https://api.harborline.example";
               break;
            case 4:
               brand = new BrandInfo("Mapleway", "app_label");
               apiUrl = "https://api.mapleway.example";
               break;
            case 5:
               brand = new BrandInfo("Silverbay", "app_label");
               apiUrl = "https://api.silverbay.example";
               break;
            case 6:
               brand = new BrandInfo("Greenfield", "app_label");
               apiUrl = "https://api.greenfield.example";
               break;
            default:
               throw new NoWhenBranchMatchedException();
         }

         // Support paths use the lowercased flavor stored as the config suffix.
         supportPaths = new SupportPaths(configSuffix);
      } else {
         if (!(identity instanceof ProductIdentity.UnknownFlavor)) {
            throw new NoWhenBranchMatchedException();
         }

         ProductIdentity.UnknownFlavor unknown = (ProductIdentity.UnknownFlavor) identity;
         supportPaths = new SupportPaths(unknown.configSuffix);
         // An unrecognized flavor gets its raw name as brand, no label key and an empty API URL.
         brand = new BrandInfo(unknown.flavorName, (String) null);
         apiUrl = "";
      }

      return new ProductConfig(identity, brand, loginType, uiMode, apiUrl, supportPaths, KnownProductFlavors.awgOnlySegments);
   }
}
