package online.calsarex.client.android.main.data.model;

import io.ktor.http.Cookie$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class GetCountryListResponse {
    public static final GetCountryListResponse$Companion Companion = new GetCountryListResponse$Companion();
    /**
     * Element serializer for countryList, built on first use and shared with the generated
     * serializer.
     */
    public static final Lazy[] $childSerializers = {ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Cookie$$ExternalSyntheticLambda0(26))};
    public final List countryList;

    public GetCountryListResponse(int seenFields, List list) {
        // Bit 0 means countries was decoded; for example, seenFields 0 throws
        // MissingFieldException instead of building a response.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, GetCountryListResponse$$serializer.INSTANCE.getDescriptor());
        }
        this.countryList = list;
    }
}
