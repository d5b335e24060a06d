/*
 * Holder of two Block arrays, both null until a caller assigns them.
 */
package app.codec.tables;

final class Level2 {
    public Block[] blocks;

    public Block[] bands;
    public Level2() {
    }
}
