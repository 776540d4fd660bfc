/*
 * Represents the Sotka code navigation destination as a serializable singleton with no fields,
 * serialized through a lazily built object serializer.
 */
package online.calsarex.client.android.login;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

import vpn.base.navigation.VpnnDestinations;

@Serializable
public final class SotkaCodeDestination implements VpnnDestinations {
    public static final SotkaCodeDestination INSTANCE = new SotkaCodeDestination();
    /**
     * In PUBLICATION mode, concurrent first calls may each build a serializer, but only one value
     * is published and then reused.
     */
    public static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            (Function0<KSerializer<SotkaCodeDestination>>) () -> new ObjectSerializer<>("online.calsarex.client.android.login.SotkaCodeDestination", INSTANCE, new Annotation[0]));

    /**
     * The private constructor makes INSTANCE the only instance created here.
     */
    private SotkaCodeDestination() {
    }

    public final boolean equals(Object other) {
        // Any SotkaCodeDestination counts as equal, which keeps equals consistent with the
        // constant hashCode below.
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
