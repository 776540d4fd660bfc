/*
 * Chooses, fetches and starts an AmneziaWG tunnel configuration based on the current auth state.
 * connectAvgTunnel picks the config source: the anonymous path for guests or the override server,
 * a premium config after an account-status check for authorized requests, or a stored raw config
 * for static setups. connectWithConfig renders the Config as wg-quick style text, pulls the first
 * address and endpoint out of that text, saves them to the data store, and then sets the tunnel to
 * UP. Failures surface as ConfigIsNullException, AccountException or NetworkException rather than
 * return codes, and startService is a separate entry point that launches ConnectionService.
 */
package online.calsarex.client.android.main

import android.content.Intent
import android.os.Build
import awg.share.data_store.DataStoreRepository
import awg.share.data_store.models.PeerAddress
import java.net.InetAddress
import java.util.stream.Collectors
import javax.inject.Inject
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthState
import online.calsarex.client.android.login.LoginDTO
import online.calsarex.client.android.main.domain.LocalAccess
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.tunnel.ConnectionService
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.uikit.view.Segment
import org.amnezia.awg.config.Attribute
import org.amnezia.awg.config.Config
import vpn.core.ContextUtils
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState
import vpn.util.splitPathAndQueryParams

class AwgUseCase @Inject constructor(
    val tunnelManager: VpnTunnelManager,
    val ctxUtils: ContextUtils,
    val api: MainApi,
    val repo: DataStoreRepository,
    val authFacade: AuthFacadeImpl,
    mapper: ConfigMapper,
    val remoteConfig: RemoteConfigRepository
){

    /**
     * Order matters: OVERRIDE_SERVER is checked before the auth state, so an authorized user with
     * that access still gets the anonymous config. A state matching none of the three branches
     * returns without connecting or throwing.
     */
    suspend fun connectAvgTunnel(access: LocalAccess, countryIsoCode: String = ""){
        val state = authFacade.getState()

        // Guest or OverrideServer case
        if (access == LocalAccess.OVERRIDE_SERVER || state is AuthState.Guest) {
            val config = getAnonymousConfig()
            connectWithConfig(config)
            return
        }

        if (state is AuthState.AuthorizedRequest) {
            // An empty countryIsoCode falls back to the saved code, so a caller passing ""
            // reconnects to the last chosen country instead of sending no country.
            val countryCode = countryIsoCode.ifEmpty { repo.getSavedCountryCode() }
            val config = getPremiumConfig(countryCode)
            connectWithConfig(config)
            return
        }

        if (state is AuthState.AuthorizedStaticConfig) {
            val rawConfig = state.rawConfig
            // Any parse failure becomes null, which connectWithConfig then reports as
            // ConfigIsNullException rather than the parser's own error.
            val config = try { ConfigMapper.parseConfig(rawConfig) } catch (_: Throwable) { null }
            connectWithConfig(config)
        }
    }

    /**
     * Throws before anything is written, so a null config never overwrites the saved peer address.
     */
    suspend fun connectWithConfig(config: Config?) {
        if (config == null) {
            throw ConfigIsNullException("Config is null, cannot connect to VPN tunnel")
        }

        var address: String? = null
        var endpoint: String? = null

        // Convert Config to wg-quick text
        val builder = StringBuilder("[Interface]\n")
        // The text built below is used only for the address and endpoint regexes. The tunnel
        // itself receives the original Config object.
        val intf = config.`interface`
        val excludedApplications = intf.excludedApplications
        val includedApplications = intf.includedApplications
        val dnsServers = intf.dnsServers
        val ifaceSection = StringBuilder()
        val addresses = intf.addresses
        if (!addresses.isEmpty()) {
            ifaceSection.append("Address = ").append(Attribute.join(addresses)).append('\n')
        }
        if (!dnsServers.isEmpty()) {
            // Server addresses come first and search domains are appended after them on the same
            // DNS line, so search domains are written only when at least one server exists.
            val dns = dnsServers.stream().map(InetAddress::getHostAddress).collect(Collectors.toList())
            dns.addAll(intf.dnsSearchDomains)
            ifaceSection.append("DNS = ").append(Attribute.join(dns)).append('\n')
        }
        if (!excludedApplications.isEmpty()) {
            ifaceSection.append("ExcludedApplications = ").append(Attribute.join(excludedApplications)).append('\n')
        }
        if (!includedApplications.isEmpty()) {
            ifaceSection.append("IncludedApplications = ").append(Attribute.join(includedApplications)).append('\n')
        }
        // Optional interface values are emitted only when present, in a fixed order. An absent
        // value leaves no line at all rather than an empty one.
        intf.listenPort.ifPresent { value -> ifaceSection.append("ListenPort = ").append(value.toString()).append('\n') }
        intf.mtu.ifPresent { value -> ifaceSection.append("MTU = ").append(value.toString()).append('\n') }
        intf.junkPacketCount.ifPresent { value -> ifaceSection.append("Jc = ").append(value.toString()).append('\n') }
        intf.junkPacketMinSize.ifPresent { value -> ifaceSection.append("Jmin = ").append(value.toString()).append('\n') }
        intf.junkPacketMaxSize.ifPresent { value -> ifaceSection.append("Jmax = ").append(value.toString()).append('\n') }
        intf.initPacketJunkSize.ifPresent { value -> ifaceSection.append("S1 = ").append(value.toString()).append('\n') }
        intf.responsePacketJunkSize.ifPresent { value -> ifaceSection.append("S2 = ").append(value.toString()).append('\n') }
        intf.cookieReplyPacketJunkSize.ifPresent { value -> ifaceSection.append("S3 = ").append(value.toString()).append('\n') }
        intf.transportPacketJunkSize.ifPresent { value -> ifaceSection.append("S4 = ").append(value.toString()).append('\n') }
        intf.initPacketMagicHeader.ifPresent { value -> ifaceSection.append("H1 = ").append(value.toString()).append('\n') }
        intf.responsePacketMagicHeader.ifPresent { value -> ifaceSection.append("H2 = ").append(value.toString()).append('\n') }
        intf.underloadPacketMagicHeader.ifPresent { value -> ifaceSection.append("H3 = ").append(value.toString()).append('\n') }
        intf.transportPacketMagicHeader.ifPresent { value -> ifaceSection.append("H4 = ").append(value.toString()).append('\n') }
        intf.specialJunkI1.ifPresent { value -> ifaceSection.append("I1 = ").append(value).append('\n') }
        intf.specialJunkI2.ifPresent { value -> ifaceSection.append("I2 = ").append(value).append('\n') }
        intf.specialJunkI3.ifPresent { value -> ifaceSection.append("I3 = ").append(value).append('\n') }
        intf.specialJunkI4.ifPresent { value -> ifaceSection.append("I4 = ").append(value).append('\n') }
        intf.specialJunkI5.ifPresent { value -> ifaceSection.append("I5 = ").append(value).append('\n') }
        // PrivateKey is always written, so the Interface section is never empty even when every
        // optional field is absent.
        ifaceSection.append("PrivateKey = ").append((intf.keyPair.privateKey as org.amnezia.awg.crypto.Key).toBase64()).append('\n')
        builder.append(ifaceSection)
        // Each peer gets its own section in config order. With no peers the text holds only the
        // Interface section, and the endpoint regex then finds nothing.
        for (peer in config.peers) {
            builder.append("\n[Peer]\n")
            val peerSection = StringBuilder()
            val allowedIps = peer.allowedIps
            if (!allowedIps.isEmpty())
                peerSection.append("AllowedIPs = ").append(Attribute.join(allowedIps)).append('\n')
            peer.endpoint.ifPresent { value ->
                peerSection.append("Endpoint = ").append(value.toString()).append('\n')
            }
            peer.persistentKeepalive.ifPresent { value -> peerSection.append("PersistentKeepalive = ").append(value.toString()).append('\n') }
            peer.preSharedKey.ifPresent { value -> peerSection.append("PresharedKey = ").append(value.toBase64()).append('\n') }
            peerSection.append("PublicKey = ").append(peer.publicKey.toBase64()).append('\n')
            builder.append(peerSection)
        }

        // Parse addresses from built config
        val text = builder.toString()

        // assign by string manipulation
        val addressRegex = Regex("""Address\s*=\s*([\d.]+)""")
        val endpointRegex = Regex("""Endpoint\s*=\s*(\S+)""")

        // find returns the first match only, so with several peers just the first peer's endpoint
        // is kept. A missing match stores null.
        address = addressRegex.find(text)?.groupValues?.get(1)
        endpoint = endpointRegex.find(text)?.groupValues?.get(1)

        // Saved before the tunnel is raised, so the stored address is updated even if setState
        // later fails.
        repo.savePeerAddress(PeerAddress(address, endpoint))

        // setState is called on the concrete TunnelManager, so the injected VpnTunnelManager must
        // be that class or the cast throws.
        val awgConfig = VpnConfig.Awg(config)
        (tunnelManager as TunnelManager).setState(VpnTunnelState.UP, awgConfig)
    }


    suspend fun getAnonymousConfig(): Config? {
        // The saved index selects the segment from the remote list. An index outside the list
        // throws instead of returning null.
        val proxyComponent: Segment = remoteConfig.getVpnList()[repo.getSelectedProxyTypeIndex()]
        // A segment without an anonymous path returns null, which connectWithConfig turns into
        // ConfigIsNullException.
        val path = proxyComponent.anonymousPath ?: return null
        val (relativePath, query) = splitPathAndQueryParams(path)

        // Every non-success result becomes NetworkException here. getPremiumConfig, by contrast,
        // maps Error to AccountException.
        when (val resp = api.getVpnConfig(relativePath, query)) {
            is NetworkResult.Success<*> -> {
                return ConfigMapper.parseConfig(resp.data as String)
            }
            else -> throw NetworkException()
        }
    }

    /**
     * Returns null when there is no session. Otherwise it checks the account first and then
     * requests the config with public_request_id, plus iso_country_code when isoCode is non-empty.
     */
    suspend fun getPremiumConfig(isoCode: String = ""): Config? {
        val session = authFacade.getSession() ?: return null
        val publicRequestId = session.publicRequestId

        val proxyComponent: Segment = remoteConfig.getVpnList()[repo.getSelectedProxyTypeIndex()]
        val (url, originalQueryParams) = splitPathAndQueryParams(proxyComponent.relativePath)
        val mutableQueryParams = originalQueryParams.toMutableMap()
        // Map assignment replaces any public_request_id already present in the segment's query, so
        // the session's id always wins.
        mutableQueryParams["public_request_id"] = publicRequestId
        if (isoCode.isNotEmpty()) {
            mutableQueryParams["iso_country_code"] = isoCode
        }

        // The account check runs before the config request, so a blocked or rejected account never
        // reaches getVpnConfig.
        when (val accountResult = api.getAccountInfo(publicRequestId)) {
            is NetworkResult.Success<*> -> {
                val response: LoginDTO = accountResult.data as LoginDTO
                if (response.simplifiedStatus == "blocked") {
                    // A blocked status throws with a null reason, unlike the Error branch, which
                    // carries the server's reason.
                    throw AccountException(null)
                }
            }
            is NetworkResult.Error -> {
                throw AccountException(accountResult.reason)
            }
            is NetworkResult.Failure -> {
                throw NetworkException()
            }
        }

        // Here an Error result is treated as an account problem, and any other non-success result
        // is treated as a network problem.
        when (val resp = api.getVpnConfig(url, mutableQueryParams)) {
            is NetworkResult.Success<*> -> {
                return ConfigMapper.parseConfig(resp.data as String)
            }

            is NetworkResult.Error -> {
                throw AccountException(resp.reason)
            }

            else -> throw NetworkException()
        }

    }

    /**
     * Uses the application-wide context from ContextUtils, so the service start does not depend on
     * an activity.
     */
    fun startService() {
        ctxUtils.context.apply {
            val intent = Intent(this, ConnectionService::class.java)
            // On API 26 and later a background start must go through startForegroundService. The
            // service then has to call startForeground soon after, or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }

}
