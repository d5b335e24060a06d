/*
 * Exception carrying only a message, which it passes straight to SystemException; it adds no
 * fields or logic.
 */
package app.platform.sdk.runtime.imaging.codec.errors;

import app.convert.SystemException;

/**
 * Thrown when a coded bit stream holds a value its decoder cannot accept.
 */
public class BitStream extends SystemException {
    public BitStream(String message) {
        super(message);
    }
}
