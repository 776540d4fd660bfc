/*
 * Enumerates two VPN protocol choices as constants, AWG and VLESS.
 */
package online.calsarex.client.android.core;

public enum VpnProtocol {
    AWG,
    VLESS;
}
