/*
 * Builds length-limited canonical Huffman codes for CodeTable. buildLengths first smooths the
 * histogram in place (optimizeForRle), which changes the caller's counts. generateOptimalTree then
 * fills the code lengths from a tree built in the caller's scratch array, and
 * convertLengthsToCodes assigns the codes. The same instances serve as leaves, as the sorted
 * working list and as merged nodes in one array. The working list occupies the front, and merged
 * children are copied into a pool that starts after the used symbols.
 */
package app.codec.huffman;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A node of a Huffman tree under construction (a leaf holds a symbol, an inner node the pool
 * indices of its children), and the building of length-limited canonical codes from histograms.
 */
public final class HuffmanLengths {
    private static final int MAX_CODE_LENGTH = 15;

    /** Higher counts first, then higher symbol values first. */
    private static final Comparator<HuffmanLengths> ORDER = (a, b) -> {
        if (a.totalCount != b.totalCount) {
            return a.totalCount > b.totalCount ? -1 : 1;
        }
        return Integer.compare(b.value, a.value);
    };

    private long totalCount;
    private int value;
    /**
     * Both indices are -1 in a leaf. In a merged node they index the pool relative to its start,
     * and value is -1.
     */
    private int poolIndexLeft;
    private int poolIndexRight;

    /**
     * Nodes move by copying fields between slots, never by sharing objects, because every slot is
     * reused on each pass.
     */
    private void set(HuffmanLengths other) {
        totalCount = other.totalCount;
        value = other.value;
        poolIndexLeft = other.poolIndexLeft;
        poolIndexRight = other.poolIndexRight;
    }

    /**
     * Builds the code of a histogram into code (whose size gives the number of symbols): the counts
     * are first evened out where that makes the code lengths run-length friendly, then a Huffman
     * tree no deeper than depthLimit gives the lengths, and the canonical codes follow from them.
     * bufRle and tree are scratch space (tree needs three entries per symbol).
     */
    public static void buildLengths(long[] histogram, int depthLimit, byte[] bufRle, HuffmanLengths[] tree, CodeTable code) {
        int numSymbols = code.getSize();
        Arrays.fill(bufRle, 0, numSymbols, (byte) 0);
        optimizeForRle(numSymbols, bufRle, histogram);
        generateOptimalTree(histogram, numSymbols, tree, depthLimit, code.getLengths());
        convertLengthsToCodes(code);
    }

    private static boolean closeToAverage(long a, long b) {
        return Math.abs(a - b) < 4;
    }

    private static void optimizeForRle(int length, byte[] goodForRle, long[] counts) {
        // Trims trailing zero counts: length becomes one past the last non-zero count, and an
        // all-zero histogram returns untouched.
        for (; length >= 0; --length) {
            if (length == 0) {
                return;
            }
            if (counts[length - 1] != 0) {
                break;
            }
        }
        // mark the runs that already code well: 5 or more zeros, 7 or more equal non-zeros
        long symbol = counts[0];
        int stride = 0;
        for (int i = 0; i < length + 1; ++i) {
            if (i == length || counts[i] != symbol) {
                if ((symbol == 0 && stride >= 5) || (symbol != 0 && stride >= 7)) {
                    for (int k = 0; k < stride; ++k) {
                        goodForRle[i - k - 1] = 1;
                    }
                }
                stride = 1;
                if (i != length) {
                    symbol = counts[i];
                }
            } else {
                ++stride;
            }
        }
        // replace the counts of runs of similar values by their average
        stride = 0;
        long limit = counts[0];
        long sum = 0;
        for (int i = 0; i < length + 1; ++i) {
            if (i == length || goodForRle[i] != 0 || (i != 0 && goodForRle[i - 1] != 0) || !closeToAverage(counts[i], limit)) {
                // Counts 10, 11, 10, 12, 50 are averaged over the first four: when 50 breaks the
                // run, stride is 4 and sum is 43, so each of the four becomes (43 + 2) / 4 = 11.
                if (stride >= 4 || (stride >= 3 && sum == 0)) {
                    long count = (sum + stride / 2) / stride;
                    // A used symbol never drops to count 0, while an all-zero run stays 0.
                    if (count < 1) {
                        count = 1;
                    }
                    if (sum == 0) {
                        count = 0;
                    }
                    for (int k = 0; k < stride; ++k) {
                        counts[i - k - 1] = count;
                    }
                }
                stride = 0;
                sum = 0;
                if (i < length - 3) {
                    limit = (counts[i] + counts[i + 1] + counts[i + 2] + counts[i + 3] + 2) / 4;
                } else if (i < length) {
                    limit = counts[i];
                } else {
                    limit = 0;
                }
            }
            ++stride;
            if (i != length) {
                sum += counts[i];
                if (stride >= 4) {
                    limit = (sum + stride / 2) / stride;
                }
            }
        }
    }

    private static void setDepths(HuffmanLengths node, HuffmanLengths[] tree, int poolStart, byte[] depths, int level) {
        if (node.poolIndexLeft >= 0) {
            setDepths(tree[poolStart + node.poolIndexLeft], tree, poolStart, depths, level + 1);
            setDepths(tree[poolStart + node.poolIndexRight], tree, poolStart, depths, level + 1);
        } else {
            depths[node.value] = (byte) level;
        }
    }

    private static void generateOptimalTree(long[] histogram, int histogramSize, HuffmanLengths[] tree, int depthLimit, byte[] depths) {
        Arrays.fill(depths, 0, histogramSize, (byte) 0);
        int treeSizeOrig = 0;
        for (int i = 0; i < histogramSize; ++i) {
            if (histogram[i] != 0) {
                ++treeSizeOrig;
            }
        }
        // With no used symbol every length stays 0 and the tree array is never touched.
        if (treeSizeOrig == 0) {
            return;
        }
        for (int i = 0; i < tree.length; i++) {
            if (tree[i] == null) {
                tree[i] = new HuffmanLengths();
            }
        }
        // Leaves take slots 0..treeSizeOrig-1 and the pool follows; the pool needs 2(n - 1) slots,
        // 3n - 2 slots in all.
        int poolStart = treeSizeOrig;
        // Counts below countMin are raised to it, doubling it until the tree fits the depth limit.
        for (long countMin = 1; ; countMin *= 2) {
            int treeSize = treeSizeOrig;
            int idx = 0;
            for (int j = 0; j < histogramSize; ++j) {
                if (histogram[j] != 0) {
                    HuffmanLengths leaf = tree[idx++];
                    leaf.totalCount = Math.max(histogram[j], countMin);
                    leaf.value = j;
                    leaf.poolIndexLeft = -1;
                    leaf.poolIndexRight = -1;
                }
            }
            // Sorted by falling count, the two smallest nodes are always the last two.
            Arrays.sort(tree, 0, treeSize, ORDER);
            if (treeSize > 1) {
                int poolSize = 0;
                while (treeSize > 1) {
                    tree[poolStart + poolSize++].set(tree[treeSize - 1]);
                    tree[poolStart + poolSize++].set(tree[treeSize - 2]);
                    long count = tree[poolStart + poolSize - 1].totalCount + tree[poolStart + poolSize - 2].totalCount;
                    treeSize -= 2;
                    int k = 0;
                    // The merged node goes before the first node whose count is not greater, which
                    // keeps the list sorted by falling count.
                    while (k < treeSize && tree[k].totalCount > count) {
                        k++;
                    }
                    for (int m = treeSize; m > k; m--) {
                        tree[m].set(tree[m - 1]);
                    }
                    tree[k].totalCount = count;
                    tree[k].value = -1;
                    tree[k].poolIndexLeft = poolSize - 1;
                    tree[k].poolIndexRight = poolSize - 2;
                    treeSize++;
                }
                setDepths(tree[0], tree, poolStart, depths, 0);
            } else {
                // A single used symbol still gets a 1-bit code.
                depths[tree[0].value] = 1;
            }
            int maxDepth = 0;
            for (int j = 0; j < histogramSize; ++j) {
                maxDepth = Math.max(maxDepth, depths[j]);
            }
            // Counts 1, 1, 2, 4 give depths 3, 3, 2, 1. With depthLimit 2, the next pass raises
            // the counts to 2, 2, 2, 4, every depth becomes 2, and the loop ends.
            if (maxDepth <= depthLimit) {
                break;
            }
        }
    }

    private static void convertLengthsToCodes(CodeTable code) {
        int[] depthCount = new int[MAX_CODE_LENGTH + 1];
        int[] nextCode = new int[MAX_CODE_LENGTH + 1];
        byte[] lengths = code.getLengths();
        short[] codes = code.getCodes();
        int size = code.getSize();
        for (int i = 0; i < size; ++i) {
            // Lengths must lie in 0..15; symbols of length 0 are counted here and then dropped
            // from the counts.
            ++depthCount[lengths[i]];
        }
        depthCount[0] = 0;
        int next = 0;
        for (int i = 1; i <= MAX_CODE_LENGTH; ++i) {
            // The first code of each length follows the block of the previous length, doubled.
            // Lengths 2, 1, 3, 3 give first codes 0, 2 and 6 for lengths 1, 2 and 3, so the
            // symbols get 10, 0, 110 and 111.
            next = (next + depthCount[i - 1]) << 1;
            nextCode[i] = next;
        }
        for (int i = 0; i < size; ++i) {
            int length = lengths[i];
            // Each code is reversed into its low length bits for output least significant bit
            // first, so 110 becomes 011.
            codes[i] = (short) (Integer.reverse(nextCode[length]++) >>> (32 - length));
        }
    }
}
