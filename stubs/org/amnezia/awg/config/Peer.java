// Stand-in for the AmneziaWG library, written from the app's callers (AwgUseCase reads these getters).
// One [Peer] section of a wg-quick config.
package org.amnezia.awg.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.amnezia.awg.config.BadConfigException.Reason;
import org.amnezia.awg.config.BadConfigException.Section;
import org.amnezia.awg.crypto.Key;
import org.amnezia.awg.crypto.KeyFormatException;

public final class Peer {
    private static final Set<String> LISTS = Set.of("allowedips");
    private static final Set<String> SCALARS = Set.of("endpoint", "persistentkeepalive", "presharedkey", "publickey");
    private static final Section S = Section.PEER;

    private final Set<InetNetwork> allowedIps = new LinkedHashSet<>();
    private Optional<InetEndpoint> endpoint = Optional.empty();
    private Optional<Integer> persistentKeepalive = Optional.empty();
    private Optional<Key> preSharedKey = Optional.empty();
    private Key publicKey;

    /**
     * Here the only way to get a Peer is the package-private parse. The AmneziaWG library also has
     * a public Peer.parse and a Peer.Builder for building a peer from values.
     */
    private Peer() {
    }

    /** The section's lines (comments stripped, no blank lines, no header). */
    static Peer parse(Iterable<String> lines) throws BadConfigException {
        Map<String, List<String>> lists = new HashMap<>();
        Map<String, String> scalars = new HashMap<>();
        Attribute.collect(lines, LISTS, SCALARS, S, lists, scalars);
        Peer peer = new Peer();
        for (String a : lists.getOrDefault("allowedips", List.of())) {
            try {
                peer.allowedIps.add(InetNetwork.parse(a));
            } catch (ParseException e) {
                throw new BadConfigException(S, "AllowedIPs", Reason.INVALID_VALUE, a, e);
            }
        }
        String endpoint = scalars.get("endpoint");
        if (endpoint != null) {
            try {
                peer.endpoint = Optional.of(InetEndpoint.parse(endpoint));
            } catch (ParseException e) {
                throw new BadConfigException(S, "Endpoint", Reason.INVALID_VALUE, endpoint, e);
            }
        }
        // "off" is wg-quick's word for no keepalive.
        if (!"off".equalsIgnoreCase(scalars.get("persistentkeepalive")))
            peer.persistentKeepalive = Attribute.intNumber(scalars, "PersistentKeepalive", 0, 65535, S);
        peer.preSharedKey = Optional.ofNullable(key(scalars, "PresharedKey"));
        peer.publicKey = key(scalars, "PublicKey");
        if (peer.publicKey == null) throw new BadConfigException(S, "PublicKey", Reason.MISSING_ATTRIBUTE, null, null);
        return peer;
    }

    private static Key key(Map<String, String> scalars, String name) throws BadConfigException {
        String text = scalars.get(name.toLowerCase(java.util.Locale.ROOT));
        try {
            return text == null ? null : Key.fromBase64(text);
        } catch (KeyFormatException e) {
            throw new BadConfigException(S, name, Reason.INVALID_KEY, null, e);
        }
    }

    public Set<InetNetwork> getAllowedIps() {
        return Collections.unmodifiableSet(allowedIps);
    }

    public Optional<InetEndpoint> getEndpoint() {
        return endpoint;
    }

    public Optional<Integer> getPersistentKeepalive() {
        return persistentKeepalive;
    }

    public Optional<Key> getPreSharedKey() {
        return preSharedKey;
    }

    public Key getPublicKey() {
        return publicKey;
    }

    /** The section's body in wg-quick form (no header line). */
    public String toWgQuickString() {
        StringBuilder sb = new StringBuilder();
        if (!allowedIps.isEmpty()) sb.append("AllowedIPs = ").append(Attribute.join(allowedIps)).append('\n');
        endpoint.ifPresent(e -> sb.append("Endpoint = ").append(e).append('\n'));
        persistentKeepalive.ifPresent(k -> sb.append("PersistentKeepalive = ").append(k).append('\n'));
        preSharedKey.ifPresent(k -> sb.append("PresharedKey = ").append(k.toBase64()).append('\n'));
        return sb.append("PublicKey = ").append(publicKey.toBase64()).append('\n').toString();
    }

    private List<Object> fields() {
        return Arrays.asList(allowedIps, endpoint, persistentKeepalive, preSharedKey, publicKey);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Peer && fields().equals(((Peer) o).fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }
}
