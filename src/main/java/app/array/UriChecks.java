/*
 * Checks well-formedness with java.net.URI's parser alone.
 */
package app.array;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * URI string checks. Kind: 0 = absolute or relative, 1 = absolute, 2 = relative.
 */
public final class UriChecks {
    private UriChecks() {
    }

    /** True when text parses as a URI (nothing left unescaped) of the given kind. */
    public static boolean isWellFormedUriString(String text, int kind) {
        if (text == null) {
            return false;
        }
        try {
            URI uri = new URI(text);
            return kind == 0 || (kind == 1) == uri.isAbsolute();
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
