/*
 * Plain data holder with public fields. Each of the eight three-element int arrays starts as
 * zeros, both Level2 arrays start null, and no code here fills them in or checks them.
 */
package app.codec.tables;

final class Context2 {
    public int[] counts = { 0, 0, 0 };
    public int[] sums = { 0, 0, 0 };
    public int[] sizes = { 0, 0, 0 };
    public int[] offsets = { 0, 0, 0 };
    /**
     * Byte position and limit are longs, so they can go past the int range.
     */
    public long bytePosition = 0;
    public long byteLimit = 0;
    public int tileHeight = 0;
    public int tileWidth = 0;
    public int depth = 0;
    public int componentCount = 0;
    public Level2[] levels = null;

    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public int[] bandX0 = { 0, 0, 0 };
    public int[] bandY0 = { 0, 0, 0 };
    public int[] bandX1 = { 0, 0, 0 };
    public int[] bandY1 = { 0, 0, 0 };
    public Level2[] precincts = null;
    public long precinctWidthExp = 0;
    public long precinctHeightExp = 0;
    public Context2() {
    }
}
