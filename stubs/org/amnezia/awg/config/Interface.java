// Stand-in for the AmneziaWG library, written from the app's callers (AwgUseCase reads every getter here).
// The [Interface] section of a wg-quick config, with AmneziaWG's junk-packet and magic-header fields.
package org.amnezia.awg.config;

import java.net.InetAddress;
import java.util.ArrayList;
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
import org.amnezia.awg.crypto.KeyPair;

public final class Interface {
    private static final Set<String> LISTS = Set.of("address", "dns", "excludedapplications", "includedapplications");
    private static final Set<String> SCALARS = Set.of("listenport", "mtu", "privatekey", "jc", "jmin", "jmax",
            "s1", "s2", "s3", "s4", "h1", "h2", "h3", "h4", "i1", "i2", "i3", "i4", "i5");
    private static final Section S = Section.INTERFACE;

    private final Set<InetNetwork> addresses = new LinkedHashSet<>();
    private final Set<InetAddress> dnsServers = new LinkedHashSet<>();
    private final Set<String> dnsSearchDomains = new LinkedHashSet<>();
    private final Set<String> excludedApplications = new LinkedHashSet<>();
    private final Set<String> includedApplications = new LinkedHashSet<>();
    private KeyPair keyPair;
    private Optional<Integer> listenPort, mtu, junkPacketCount, junkPacketMinSize, junkPacketMaxSize;
    private Optional<Integer> initPacketJunkSize, responsePacketJunkSize, cookieReplyPacketJunkSize,
            transportPacketJunkSize;
    private Optional<Long> initPacketMagicHeader, responsePacketMagicHeader, underloadPacketMagicHeader,
            transportPacketMagicHeader;
    private final List<Optional<String>> specialJunk = new ArrayList<>(); // I1..I5

    private Interface() {
    }

    /** The section's lines (comments stripped, no blank lines, no header). */
    static Interface parse(Iterable<String> lines) throws BadConfigException {
        Map<String, List<String>> lists = new HashMap<>();
        Map<String, String> scalars = new HashMap<>();
        // Attribute.collect throws DUPLICATE_ATTRIBUTE when a single-valued key such as ListenPort
        // appears twice, while the WireGuard-derived library parser sets the value again, so the
        // last one wins.
        Attribute.collect(lines, LISTS, SCALARS, S, lists, scalars);
        Interface intf = new Interface();
        for (String a : lists.getOrDefault("address", List.of())) {
            try {
                intf.addresses.add(InetNetwork.parse(a));
            } catch (ParseException e) {
                throw new BadConfigException(S, "Address", Reason.INVALID_VALUE, a, e);
            }
        }
        for (String d : lists.getOrDefault("dns", List.of())) {
            // An IP literal is a server; anything else is a search domain.
            try {
                intf.dnsServers.add(InetNetwork.parseAddress(d));
            } catch (ParseException e) {
                if (!d.matches("[A-Za-z0-9._-]+"))
                    throw new BadConfigException(S, "DNS", Reason.INVALID_VALUE, d, e);
                intf.dnsSearchDomains.add(d);
            }
        }
        intf.excludedApplications.addAll(lists.getOrDefault("excludedapplications", List.of()));
        intf.includedApplications.addAll(lists.getOrDefault("includedapplications", List.of()));
        if (!intf.excludedApplications.isEmpty() && !intf.includedApplications.isEmpty())
            throw new BadConfigException(S, "IncludedApplications", Reason.INVALID_VALUE,
                    "both IncludedApplications and ExcludedApplications are set", null);
        String privateKey = scalars.get("privatekey");
        if (privateKey == null) throw new BadConfigException(S, "PrivateKey", Reason.MISSING_ATTRIBUTE, null, null);
        try {
            intf.keyPair = new KeyPair(Key.fromBase64(privateKey));
        } catch (KeyFormatException e) {
            throw new BadConfigException(S, "PrivateKey", Reason.INVALID_KEY, null, e);
        }
        // ListenPort = 0 is kept here as Optional.of(0), while the library stores 0 as an empty
        // Optional, leaving the port unset.
        intf.listenPort = Attribute.intNumber(scalars, "ListenPort", 0, 65535, S);
        // MTU must lie in 68..65535 in this stub, while the library only rejects a negative MTU
        // and, as with ListenPort, turns 0 into an empty Optional.
        intf.mtu = Attribute.intNumber(scalars, "MTU", 68, 65535, S);
        intf.junkPacketCount = Attribute.intNumber(scalars, "Jc", 0, 128, S);
        intf.junkPacketMinSize = Attribute.intNumber(scalars, "Jmin", 0, 1280, S);
        intf.junkPacketMaxSize = Attribute.intNumber(scalars, "Jmax", 0, 1280, S);
        if (intf.junkPacketMinSize.orElse(0) > intf.junkPacketMaxSize.orElse(1280))
            throw new BadConfigException(S, "Jmin", Reason.INVALID_VALUE, "Jmin is larger than Jmax", null);
        intf.initPacketJunkSize = Attribute.intNumber(scalars, "S1", 0, 65535, S);
        intf.responsePacketJunkSize = Attribute.intNumber(scalars, "S2", 0, 65535, S);
        intf.cookieReplyPacketJunkSize = Attribute.intNumber(scalars, "S3", 0, 65535, S);
        intf.transportPacketJunkSize = Attribute.intNumber(scalars, "S4", 0, 65535, S);
        intf.initPacketMagicHeader = Attribute.number(scalars, "H1", 0, 0xFFFFFFFFL, S);
        intf.responsePacketMagicHeader = Attribute.number(scalars, "H2", 0, 0xFFFFFFFFL, S);
        intf.underloadPacketMagicHeader = Attribute.number(scalars, "H3", 0, 0xFFFFFFFFL, S);
        intf.transportPacketMagicHeader = Attribute.number(scalars, "H4", 0, 0xFFFFFFFFL, S);
        for (int i = 1; i <= 5; i++) intf.specialJunk.add(Optional.ofNullable(scalars.get("i" + i)));
        return intf;
    }

    public Set<InetNetwork> getAddresses() {
        return Collections.unmodifiableSet(addresses);
    }

    public Set<InetAddress> getDnsServers() {
        return Collections.unmodifiableSet(dnsServers);
    }

    public Set<String> getDnsSearchDomains() {
        return Collections.unmodifiableSet(dnsSearchDomains);
    }

    public Set<String> getExcludedApplications() {
        return Collections.unmodifiableSet(excludedApplications);
    }

    public Set<String> getIncludedApplications() {
        return Collections.unmodifiableSet(includedApplications);
    }

    /** Built with KeyPair(Key): its privateKey field holds the Key, publicKey the derived public Key. */
    public KeyPair getKeyPair() {
        return keyPair;
    }

    public Optional<Integer> getListenPort() {
        return listenPort;
    }

    public Optional<Integer> getMtu() {
        return mtu;
    }

    public Optional<Integer> getJunkPacketCount() {
        return junkPacketCount;
    }

    public Optional<Integer> getJunkPacketMinSize() {
        return junkPacketMinSize;
    }

    public Optional<Integer> getJunkPacketMaxSize() {
        return junkPacketMaxSize;
    }

    public Optional<Integer> getInitPacketJunkSize() {
        return initPacketJunkSize;
    }

    public Optional<Integer> getResponsePacketJunkSize() {
        return responsePacketJunkSize;
    }

    public Optional<Integer> getCookieReplyPacketJunkSize() {
        return cookieReplyPacketJunkSize;
    }

    public Optional<Integer> getTransportPacketJunkSize() {
        return transportPacketJunkSize;
    }

    public Optional<Long> getInitPacketMagicHeader() {
        return initPacketMagicHeader;
    }

    public Optional<Long> getResponsePacketMagicHeader() {
        return responsePacketMagicHeader;
    }

    public Optional<Long> getUnderloadPacketMagicHeader() {
        return underloadPacketMagicHeader;
    }

    public Optional<Long> getTransportPacketMagicHeader() {
        return transportPacketMagicHeader;
    }

    public Optional<String> getSpecialJunkI1() {
        return specialJunk.get(0);
    }

    public Optional<String> getSpecialJunkI2() {
        return specialJunk.get(1);
    }

    public Optional<String> getSpecialJunkI3() {
        return specialJunk.get(2);
    }

    public Optional<String> getSpecialJunkI4() {
        return specialJunk.get(3);
    }

    public Optional<String> getSpecialJunkI5() {
        return specialJunk.get(4);
    }

    private Key privateKey() {
        return (Key) keyPair.privateKey;
    }

    /** The section's body in wg-quick form (no header line); parse(...) reads it back to an equal Interface. */
    public String toWgQuickString() {
        StringBuilder sb = new StringBuilder();
        if (!addresses.isEmpty()) sb.append("Address = ").append(Attribute.join(addresses)).append('\n');
        List<String> dns = new ArrayList<>();
        for (InetAddress a : dnsServers) dns.add(a.getHostAddress());
        dns.addAll(dnsSearchDomains);
        if (!dns.isEmpty()) sb.append("DNS = ").append(Attribute.join(dns)).append('\n');
        if (!excludedApplications.isEmpty())
            sb.append("ExcludedApplications = ").append(Attribute.join(excludedApplications)).append('\n');
        if (!includedApplications.isEmpty())
            sb.append("IncludedApplications = ").append(Attribute.join(includedApplications)).append('\n');
        String[] names = {"ListenPort", "MTU", "Jc", "Jmin", "Jmax", "S1", "S2", "S3", "S4", "H1", "H2", "H3", "H4",
                "I1", "I2", "I3", "I4", "I5"};
        List<Optional<?>> values = new ArrayList<>(Arrays.asList(listenPort, mtu, junkPacketCount, junkPacketMinSize,
                junkPacketMaxSize, initPacketJunkSize, responsePacketJunkSize, cookieReplyPacketJunkSize,
                transportPacketJunkSize, initPacketMagicHeader, responsePacketMagicHeader,
                underloadPacketMagicHeader, transportPacketMagicHeader));
        values.addAll(specialJunk);
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            values.get(i).ifPresent(v -> sb.append(name).append(" = ").append(v).append('\n'));
        }
        return sb.append("PrivateKey = ").append(privateKey().toBase64()).append('\n').toString();
    }

    private List<Object> fields() {
        return Arrays.asList(addresses, dnsServers, dnsSearchDomains, excludedApplications, includedApplications,
                privateKey(), listenPort, mtu, junkPacketCount, junkPacketMinSize, junkPacketMaxSize,
                initPacketJunkSize, responsePacketJunkSize, cookieReplyPacketJunkSize, transportPacketJunkSize,
                initPacketMagicHeader, responsePacketMagicHeader, underloadPacketMagicHeader,
                transportPacketMagicHeader, specialJunk);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Interface && fields().equals(((Interface) o).fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }
}
