// Stand-in for the AmneziaWG library, written from the app's callers (Peer.getEndpoint, toString back to text).
// A peer's "host:port"; IPv6 hosts are bracketed: "[fd00::1]:51820". Host names are kept, not resolved.
package org.amnezia.awg.config;

import java.util.Objects;
import java.util.regex.Pattern;

public final class InetEndpoint {
    private static final Pattern HOSTNAME = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9._-]*[A-Za-z0-9])?");

    private final String host;
    private final int port;

    private InetEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static InetEndpoint parse(String text) throws ParseException {
        String s = text.trim();
        String host;
        String port;
        if (s.startsWith("[")) {
            int close = s.indexOf(']');
            if (close < 0 || close + 1 >= s.length() || s.charAt(close + 1) != ':')
                throw new ParseException(InetEndpoint.class, text, "expected [IPv6]:port");
            host = s.substring(1, close);
            port = s.substring(close + 2);
            InetNetwork.parseAddress(host);
            if (!host.contains(":")) throw new ParseException(InetEndpoint.class, text, "brackets are for IPv6 only");
        } else {
            int colon = s.lastIndexOf(':');
            if (colon <= 0) throw new ParseException(InetEndpoint.class, text, "expected host:port");
            host = s.substring(0, colon);
            port = s.substring(colon + 1);
            if (!HOSTNAME.matcher(host).matches())
                throw new ParseException(InetEndpoint.class, text, "bad host (IPv6 needs [brackets])");
        }
        int p = port.matches("\\d{1,5}") ? Integer.parseInt(port) : -1;
        // Port 0 is rejected in this stub, while the library's parser accepts any port from 0 to
        // 65535.
        if (p < 1 || p > 65535) throw new ParseException(InetEndpoint.class, text, "port must be 1..65535");
        return new InetEndpoint(host, p);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InetEndpoint && host.equals(((InetEndpoint) o).host) && port == ((InetEndpoint) o).port;
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port);
    }
}
