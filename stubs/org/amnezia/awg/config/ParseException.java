// Stand-in for the AmneziaWG library, written from the app's callers.
// A value (address, endpoint, number) that does not parse as the type asked for.
package org.amnezia.awg.config;

public final class ParseException extends Exception {
    private final Class<?> parsingClass;
    private final CharSequence text;

    public ParseException(Class<?> parsingClass, CharSequence text, String message) {
        super(parsingClass.getSimpleName() + " '" + text + "': " + message);
        this.parsingClass = parsingClass;
        this.text = text;
    }

    public Class<?> getParsingClass() {
        return parsingClass;
    }

    public CharSequence getText() {
        return text;
    }
}
