/*
 * Holds one shared table of four long values: 2, 4, 4, 8.
 */
package a.a.a.x5.b.a.inflate;

public final class BlockSizes
{
    public static final long[] BLOCK_SIZES = { 2, 4, 4, 8 };
}
