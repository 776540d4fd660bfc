// Stand-in for the AmneziaWG library, written from the app's callers (Interface.getAddresses, Peer.getAllowedIps).
// An IP address with a prefix length: "10.0.0.2/32", "fd00::2/128"; no prefix means a single host.
package org.amnezia.awg.config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.regex.Pattern;

public final class InetNetwork {
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    private static final Pattern IPV6 = Pattern.compile("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*");

    private final InetAddress address;
    private final int mask;

    private InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    public static InetNetwork parse(String text) throws ParseException {
        String s = text.trim();
        int slash = s.indexOf('/');
        InetAddress address = parseAddress(slash < 0 ? s : s.substring(0, slash));
        int max = address instanceof Inet4Address ? 32 : 128;
        int mask = max;
        if (slash >= 0) {
            String m = s.substring(slash + 1);
            // Only one to three digits count as a prefix here, so "/-1" is rejected, while the
            // library parses the prefix as an integer and treats a negative one as no prefix,
            // giving the full 32 or 128.
            if (!m.matches("\\d{1,3}") || (mask = Integer.parseInt(m)) > max)
                throw new ParseException(InetNetwork.class, text, "prefix length must be 0.." + max);
        }
        return new InetNetwork(address, mask);
    }

    /** A numeric IPv4 or IPv6 address; never looks a name up. */
    static InetAddress parseAddress(String text) throws ParseException {
        String s = text.trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        var v4 = IPV4.matcher(s);
        boolean ok;
        if (v4.matches()) {
            ok = true;
            for (int i = 1; i <= 4; i++) ok &= Integer.parseInt(v4.group(i)) <= 255;
        } else {
            ok = IPV6.matcher(s).matches(); // literal with ':' is parsed by getByName, not resolved
        }
        if (!ok) throw new ParseException(InetAddress.class, text, "not a numeric IP address");
        try {
            return InetAddress.getByName(s);
        } catch (UnknownHostException e) {
            throw new ParseException(InetAddress.class, text, "not a numeric IP address");
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + "/" + mask;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InetNetwork && address.equals(((InetNetwork) o).address) && mask == ((InetNetwork) o).mask;
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, mask);
    }
}
