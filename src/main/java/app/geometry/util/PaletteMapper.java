/*
 * Maps an RGB colour to the index of a close palette entry using an eight-level colour octree.
 * Each inserted entry is stored in every node along its path, from the root down to depth 8. A
 * lookup walks the query colour's own path as deep as nodes exist and then scores only the entries
 * held at that deepest node. It therefore searches among the entries sharing the longest bit
 * prefix with the query, not the whole palette. Alpha bits are ignored.
 */
package app.geometry.util;
import app.convert.NullArgumentException;
import app.convert.ArgumentOutOfRangeException;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import java.util.Iterator;

public class PaletteMapper {
    private final ColorTree tree;

    public PaletteMapper(int[] entries) {
        if (entries == null) {
            throw new app.convert.NullArgumentException("entries");
        }
        if (entries.length == 0) {
            throw new app.convert.ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
        }
        this.tree = new ColorTree();
        this.tree.insertEntries(entries);
    }

    public int nearestIndex(int color) {
        return this.tree.nearest(color);
    }

    final static class ColorTree {
        private final ColorTreeNode root;

        public ColorTree() {
            this.root = new ColorTreeNode();
        }

        public final int nearest(int color) {
            // Candidates are ranked by the sum of absolute channel differences, at most 765, so
            // the starting best of 1024 is beaten by any candidate.
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            Iterator it = this.root.collect(color, 0).iterator();
            int bestDistance = 1024;
            int bestIndex = -1;
            while (it.hasNext()) {
                KeyValuePair entry = (KeyValuePair) it.next();
                int candidate = (Integer) entry.getValue();
                // Ties keep the first candidate in iteration order, since only a strictly smaller
                // distance replaces the best.
                int distance = (MathOps.absInt(r - ((candidate >> 16) & 0xFF)) + MathOps.absInt(g - ((candidate >> 8) & 0xFF))) + MathOps.absInt(b - (candidate & 0xFF));
                if (distance < bestDistance) {
                    bestIndex = (Integer) entry.getKey();
                    bestDistance = distance;
                }
            }
            // The root holds every entry, and each child holds at least one, so a tree filled
            // through the constructor never yields -1.
            return bestIndex;
        }

        public final void insertEntries(int[] entries) {
            for (int i = 0; i < entries.length; i++) {
                this.root.insert(entries[i], i, 0);
            }
        }

        final static class ColorTreeNode {
            private static final int[] bitMasks = new int[]{128, 64, 32, 16, 8, 4, 2, 1};
            private final ColorTreeNode[] children = new ColorTreeNode[8];
            private final HashDictionary<Integer, Integer> entries = new HashDictionary();

            public ColorTreeNode() {
            }

            private static int childIndex(int color, int bit) {
                // Bit number bit, counted from the most significant end, of red, green and blue
                // forms the child slot as 4, 2 and 1; for 0xFF0000 at bit 0 that is slot 4.
                return (((color >> 16) & bitMasks[bit]) == bitMasks[bit] ? 4 : 0) | ((((color >> 8) & bitMasks[bit]) == bitMasks[bit] ? 2 : 0) | ((color & bitMasks[bit]) == bitMasks[bit] ? 1 : 0));
            }

            public final void insert(int color, int index, int bit) {
                ColorTreeNode node = this;
                while (true) {
                    // Keys are palette indexes, so two identical colours remain separate entries.
                    node.entries.add(Integer.valueOf(index), Integer.valueOf(color));
                    if (bit < 8) {
                        int nextBit = childIndex(color, bit);
                        if (node.children[nextBit] == null) {
                            node.children[nextBit] = new ColorTreeNode();
                        }
                        bit++;
                        node = node.children[nextBit];
                    } else {
                        return;
                    }
                }
            }

            public final HashDictionary<Integer, Integer> collect(int color, int bit) {
                // Stops where the query's path has no child. For palette {0x000000, 0xFFFFFF} and
                // query 0x101010, the walk follows black's slot 0 until bit 3 needs slot 7, so
                // only black (index 0) is scored.
                HashDictionary<Integer, Integer> candidateIndex = this.entries;
                if (bit < 8) {
                    int childIndex = childIndex(color, bit);
                    if (this.children[childIndex] != null) {
                        candidateIndex = this.children[childIndex].collect(color, bit + 1);
                    }
                }
                return candidateIndex;
            }
        }
    }
}
