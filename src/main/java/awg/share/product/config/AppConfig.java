/*
 * Immutable holder of the product config, with a flavor shell that is fixed and so never compared.
 */
package awg.share.product.config;

public final class AppConfig {
   public final ProductConfig product;

   public AppConfig(ProductConfig product) {
      this.product = product;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this != other) {
         if (other instanceof AppConfig) {
            result = this.product.equals(((AppConfig) other).product);
            if (result) {
               return true;
            }
         }

         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The constant stands for the fixed flavor part, so the hash depends only on product,
      // matching equals.
      return this.product.hashCode() * 31 - 809915627;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("AppConfig(product=");
      builder.append(this.product);
      builder.append(", flavorShell=vpneko)");
      return builder.toString();
   }
}
