// Stand-in for the AmneziaWG library, written from the app's callers (AwgUseCase: getInterface(), getPeers()).
// A whole wg-quick config: exactly one [Interface] and any number of [Peer] sections.
package org.amnezia.awg.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import org.amnezia.awg.config.BadConfigException.Reason;
import org.amnezia.awg.config.BadConfigException.Section;

public final class Config {
    private final Interface intf;
    private final List<Peer> peers;

    private Config(Interface intf, List<Peer> peers) {
        this.intf = intf;
        this.peers = Collections.unmodifiableList(peers);
    }

    public static Config parse(InputStream stream) throws IOException, BadConfigException {
        return parse(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)));
    }

    public static Config parse(BufferedReader reader) throws IOException, BadConfigException {
        List<String> intfLines = null;
        List<List<String>> peerLines = new ArrayList<>();
        List<String> current = null;
        String raw;
        while ((raw = reader.readLine()) != null) {
            String line = Attribute.stripComment(raw);
            if (line.isEmpty()) continue;
            if (line.startsWith("[")) {
                if ("[Interface]".equalsIgnoreCase(line)) {
                    // A second [Interface] header is an error in this stub, while the
                    // WireGuard-derived library parser keeps adding the following lines to the one
                    // interface section.
                    if (intfLines != null)
                        throw new BadConfigException(Section.CONFIG, null, Reason.SYNTAX_ERROR, "second [Interface]", null);
                    current = intfLines = new ArrayList<>();
                } else if ("[Peer]".equalsIgnoreCase(line)) {
                    peerLines.add(current = new ArrayList<>());
                } else {
                    throw new BadConfigException(Section.CONFIG, null, Reason.UNKNOWN_SECTION, line, null);
                }
            } else if (current == null) {
                // A line before any section header gives SYNTAX_ERROR in this stub, while the
                // library reports such a line as UNKNOWN_SECTION.
                throw new BadConfigException(Section.CONFIG, null, Reason.SYNTAX_ERROR, line, null);
            } else {
                current.add(line);
            }
        }
        if (intfLines == null)
            throw new BadConfigException(Section.CONFIG, "[Interface]", Reason.MISSING_SECTION, null, null);
        Interface intf = Interface.parse(intfLines);
        List<Peer> peers = new ArrayList<>();
        for (List<String> lines : peerLines) peers.add(Peer.parse(lines));
        return new Config(intf, peers);
    }

    public Interface getInterface() {
        return intf;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    /** The config as wg-quick text; parse(...) reads it back to an equal Config. */
    public String toWgQuickString() {
        StringBuilder sb = new StringBuilder("[Interface]\n").append(intf.toWgQuickString());
        for (Peer peer : peers) sb.append("\n[Peer]\n").append(peer.toWgQuickString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Config && intf.equals(((Config) o).intf) && peers.equals(((Config) o).peers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(intf, peers);
    }
}
