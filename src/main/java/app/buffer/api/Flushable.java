/*
 * Declares a single no-argument flush operation for implementers.
 */
package app.buffer.api;

public interface Flushable {

    void flush();
}
