/*
 * Mutable per-symbol state: an active flag, a value, flags, a long magnitude and a plane count.
 */
package app.codec.tables;

final class Symbol {
    public boolean active = false;
    public int value = 0;

    public int flags = 0;
    public long magnitude = 0;
    public int planes = 0;
    public Symbol() {
    }
}
