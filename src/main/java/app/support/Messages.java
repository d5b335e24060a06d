/*
 * Returns message texts untouched: translate goes through localize, which hands back its argument
 * as is.
 */
package app.support;

/**
 * Message texts of the crypto classes. The library ships no translations, so a text is returned
 * as given (Locale.GetText).
 */
public final class Messages {
    private Messages() {
    }

    public static String localize(String text) {
        return text;
    }

    public static String translate(String text) {
        return localize(text);
    }
}
