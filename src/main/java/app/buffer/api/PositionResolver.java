/*
 * Declares mapping one long position to another long value.
 */
package app.buffer.api;

public interface PositionResolver {

    long resolve(long position);
}
