/*
 * Encoding exception for unsupported features, built from a message only.
 */
package app.error;

import app.convert.EncodingException;

public final class UnsupportedFeatureException extends EncodingException {
    public UnsupportedFeatureException(String message) {
        super(message);
    }
}
