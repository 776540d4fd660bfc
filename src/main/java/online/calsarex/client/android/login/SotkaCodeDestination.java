package online.calsarex.client.android.login;

import io.ktor.http.Cookie$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import vpn.base.navigation.VpnnDestinations;

@Serializable
public final class SotkaCodeDestination implements VpnnDestinations {
    public static final SotkaCodeDestination INSTANCE = new SotkaCodeDestination();
    /**
     * PUBLICATION lets racing threads each build the serializer, but all later reads see the
     * single value that was published.
     */
    public static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Cookie$$ExternalSyntheticLambda0(24));

    private SotkaCodeDestination() {
    }

    /**
     * Equal by type alone, so any instance matches; the constant hash code keeps equals and
     * hashCode consistent.
     */
    public final boolean equals(Object other) {
        return this == other || (other instanceof SotkaCodeDestination);
    }

    public final int hashCode() {
        return 84298532;
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }

    public final String toString() {
        return "SotkaCodeDestination";
    }
}
