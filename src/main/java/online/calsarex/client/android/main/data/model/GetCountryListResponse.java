/*
 * Models the country list response as one required list of CountryDTO entries, decoded by
 * GetCountryListResponseSerializer.
 */
package online.calsarex.client.android.main.data.model;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class GetCountryListResponse {
    public static final Companion Companion = new Companion();
    /**
     * Lazy, so the CountryDTO list serializer is built on first use and then shared with the
     * serializer class.
     */
    public static final Lazy[] $childSerializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.ListSerializer(CountryDTO.Companion.serializer()))};
    public final List countryList;

    public GetCountryListResponse(int seenFields, List list) {
        // Bit 0 of seenFields marks the list as decoded; for example, seenFields 0 gives 0 & 1 =
        // 0, so a missing-field exception is thrown.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, GetCountryListResponseSerializer.INSTANCE.getDescriptor());
        }
        this.countryList = list;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return GetCountryListResponseSerializer.INSTANCE;
        }
    }
}
