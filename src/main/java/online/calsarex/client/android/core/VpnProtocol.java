package online.calsarex.client.android.core;

import org.slf4j.helpers.NOPMDCAdapter;

/**
 * Reordering these constants changes their ordinals, which anything stored by ordinal relies on.
 */
public enum VpnProtocol {
    AWG,
    VLESS;

    public static final NOPMDCAdapter Companion = new NOPMDCAdapter(27);
}
