/*
 * Fills slot 0 of both outer arrays with an i × j grid: i rows of j null short-array slots, and i
 * BitArrays of length j.
 */
package app.codec.image;

import app.collections.BitArray;

public final class GridAllocator
{
    public static void allocate(int i, int j, short blocks[][][][], BitArray masks[][])
    {
        blocks[0] = new short[i][][];
        masks[0] = new BitArray[i];
        for(int k = 0; k < i; k++)
        {
            blocks[0][k] = new short[j][];
            masks[0][k] = new BitArray(j);
        }

    }
}
