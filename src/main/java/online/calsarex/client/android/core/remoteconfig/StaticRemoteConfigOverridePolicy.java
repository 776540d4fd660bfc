/*
 * Decides whether the static config override applies by comparing the running product's identity
 * with the identity registered for the "vpneko" flavor.
 */
package online.calsarex.client.android.core.remoteconfig;

import awg.share.product.config.AppConfig;
import awg.share.product.config.KnownProducts;
import awg.share.product.config.ProductIdentity;

public final class StaticRemoteConfigOverridePolicy {
    public final boolean shouldApply(AppConfig appConfig) {
        appConfig.getClass();
        ProductIdentity byFlavor = KnownProducts.byFlavor("vpneko");
        ProductIdentity productIdentity = appConfig.product.identity;
        // True only when both identities are Known and their ids differ; an identity that is not
        // Known on either side gives false.
        return (byFlavor instanceof ProductIdentity.Known) && (productIdentity instanceof ProductIdentity.Known) && ((ProductIdentity.Known) byFlavor).id != ((ProductIdentity.Known) productIdentity).id;
    }
}
