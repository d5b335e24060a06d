/*
 * Adds nothing to Log2, and its private constructor leaves it without instances.
 */
package app.codec.entropy;

import app.debug.Log2;

/**
 * The debug checks (requireTrue, requireTrueMessage) of app.debug.Log2, under the name the encoder uses.
 */
final class ExceptionDispatch extends Log2 {
    private ExceptionDispatch() {
    }
}
