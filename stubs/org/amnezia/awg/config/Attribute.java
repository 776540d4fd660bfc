// Stand-in for the AmneziaWG library, written from the app's callers (AwgUseCase uses Attribute.join).
// One "Key = Value" line of a wg-quick config, plus the list and number helpers the sections share.
package org.amnezia.awg.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Pattern;

public final class Attribute {
    private static final Pattern KEY = Pattern.compile("[A-Za-z0-9_]+");

    private final String key;
    private final String value;

    private Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** "Key = Value" (comment already stripped) → the attribute; empty when the line has no valid key. */
    public static Optional<Attribute> parse(CharSequence line) {
        String s = line.toString();
        int eq = s.indexOf('=');
        if (eq < 0) return Optional.empty();
        String key = s.substring(0, eq).trim();
        if (!KEY.matcher(key).matches()) return Optional.empty();
        return Optional.of(new Attribute(key, s.substring(eq + 1).trim()));
    }

    /** Comma-separated list as wg-quick writes it: "a, b, c". */
    public static String join(Iterable<?> values) {
        StringJoiner joiner = new StringJoiner(", ");
        for (Object v : values) joiner.add(String.valueOf(v));
        return joiner.toString();
    }

    /** "a, b,,c" → [a, b, c]: split on commas, trimmed, empty items dropped. */
    public static String[] split(CharSequence value) {
        List<String> out = new ArrayList<>();
        for (String part : value.toString().split(",")) {
            String t = part.trim();
            if (!t.isEmpty()) out.add(t);
        }
        return out.toArray(new String[0]);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    // Text before '#' on a line, trimmed.
    static String stripComment(String line) {
        int hash = line.indexOf('#');
        return (hash < 0 ? line : line.substring(0, hash)).trim();
    }

    // Sorts a section's lines into list attributes (values appended) and scalar ones (each at most once),
    // keyed by lower-cased name.
    static void collect(Iterable<String> lines, Set<String> listKeys, Set<String> scalarKeys,
                        BadConfigException.Section section, Map<String, List<String>> lists,
                        Map<String, String> scalars) throws BadConfigException {
        for (String line : lines) {
            Attribute a = parse(line).orElseThrow(() ->
                    new BadConfigException(section, null, BadConfigException.Reason.SYNTAX_ERROR, line, null));
            String k = a.key.toLowerCase(Locale.ROOT);
            if (listKeys.contains(k)) {
                lists.computeIfAbsent(k, x -> new ArrayList<>()).addAll(Arrays.asList(split(a.value)));
            } else if (!scalarKeys.contains(k)) {
                throw new BadConfigException(section, a.key, BadConfigException.Reason.UNKNOWN_ATTRIBUTE, null, null);
            } else if (a.value.isEmpty()) {
                throw new BadConfigException(section, a.key, BadConfigException.Reason.INVALID_VALUE, "", null);
            } else if (scalars.put(k, a.value) != null) {
                throw new BadConfigException(section, a.key, BadConfigException.Reason.DUPLICATE_ATTRIBUTE, null, null);
            }
        }
    }

    // Reads scalar attribute `name` (keys lower-cased in the map) as a number in [min, max].
    static Optional<Long> number(Map<String, String> scalars, String name, long min, long max,
                                 BadConfigException.Section section) throws BadConfigException {
        String text = scalars.get(name.toLowerCase(Locale.ROOT));
        if (text == null) return Optional.empty();
        long v;
        try {
            v = Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new BadConfigException(section, name, BadConfigException.Reason.INVALID_NUMBER, text, e);
        }
        if (v < min || v > max)
            throw new BadConfigException(section, name, BadConfigException.Reason.INVALID_VALUE, text, null);
        return Optional.of(v);
    }

    static Optional<Integer> intNumber(Map<String, String> scalars, String name, int min, int max,
                                       BadConfigException.Section section) throws BadConfigException {
        return number(scalars, name, min, max, section).map(Long::intValue);
    }
}
