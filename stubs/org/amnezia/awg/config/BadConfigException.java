// Stand-in for the AmneziaWG library, written from the app's callers.
// A wg-quick config that can't be used: which section and attribute, and why.
package org.amnezia.awg.config;

public final class BadConfigException extends Exception {
    public enum Section { CONFIG, INTERFACE, PEER }

    public enum Reason {
        DUPLICATE_ATTRIBUTE, INVALID_KEY, INVALID_NUMBER, INVALID_VALUE, MISSING_ATTRIBUTE, MISSING_SECTION,
        SYNTAX_ERROR, UNKNOWN_ATTRIBUTE, UNKNOWN_SECTION
    }

    private final Section section;
    private final String attribute;
    private final Reason reason;
    private final CharSequence text;

    /** attribute and text may be null (text is left out for keys, so they never reach a log). */
    public BadConfigException(Section section, String attribute, Reason reason, CharSequence text, Throwable cause) {
        super(section + (attribute == null ? "" : " " + attribute) + ": " + reason
                + (text == null ? "" : " '" + text + "'"), cause);
        this.section = section;
        this.attribute = attribute;
        this.reason = reason;
        this.text = text;
    }

    public Section getSection() {
        return section;
    }

    public String getAttribute() {
        return attribute;
    }

    public Reason getReason() {
        return reason;
    }

    public CharSequence getText() {
        return text;
    }
}
