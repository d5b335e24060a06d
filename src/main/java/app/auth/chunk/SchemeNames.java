/*
 * Adds no behavior to Uri; the constructor only passes the string up.
 */
package app.auth.chunk;

import app.lib.core.runtime.compat.system.array.Uri;

/**
 * The URI type of this package (Uri, with its scheme name constants).
 */
public class SchemeNames extends Uri {
    public SchemeNames(String uriString) {
        super(uriString);
    }
}
