/*
 * Builds the lookup from flavor string to ProductId at class load: every enum entry is keyed by
 * its brand, then fixed aliases are added.
 */
package awg.share.product.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public abstract class KnownProductFlavors {
   public static final Map flavorAliases = Collections.singletonMap("ultaclub", ProductId.ULTA);
   public static final Map idByFlavor;
   public static final ProductVpnSegments awgOnlySegments;

   static {
      Iterable entries = ProductId.getEntries();
      int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
      // Sized for all entries up front, never below 16.
      Map byBrand = new LinkedHashMap(capacity < 16 ? 16 : capacity);

      for (Object entry : entries) {
         byBrand.put(((ProductId) entry).brand, entry);
      }

      // Aliases are added after brand keys, so an alias equal to a brand would override it;
      // "ultaclub" resolves to ULTA.
      idByFlavor = MapsKt.plus(byBrand, flavorAliases);
      awgOnlySegments = new ProductVpnSegments(SetsKt.setOf(VpnSegment.AWG));
   }
}
