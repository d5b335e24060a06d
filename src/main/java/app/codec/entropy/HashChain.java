/*
 * Indexes positions of an int array by a hash of each value and its successor, so back-reference
 * searches visit earlier positions with the same hash. insert must run for a position before later
 * searches can find it. hashHead holds the newest position per bucket, chain links each position
 * to the previous one in its bucket, and -1 ends a list.
 */
package app.codec.entropy;

import app.debug.Log2;
import java.util.Arrays;

/**
 * Hash chain over int data, used to find back-references.
 */
public class HashChain {

  // log2(HashSize) = 18
  private static final int HASH_BITS = 18;
  private static final int HASH_MASK = (1 << HASH_BITS) - 1;
  private static final int MaxLength = 4096;


  /**
   * Indexed by position, so size must exceed every position passed to insert.
   */
  private int[] chain;
  private final int[] hashHead;
  private int windowSize;

  HashChain(int size) {
    chain = new int[size];
    hashHead = new int[HASH_MASK + 1];
    windowSize = size;
    Arrays.fill(chain, -1);
    Arrays.fill(hashHead, -1);
  }


  /**
   * Hashes the two values at i and i + 1 into an 18-bit bucket index.
   */
  private static long hash(int[] data, int i) {
    // Reads data[i + 1], so i must be below the last index; the shift keeps the top 18 bits of the
    // 32-bit sum.
    return (((data[i + 1] & 0xFFFFFFFFL) * 3332679571L & 0xFFFFFFFFL)
        + ((data[i] & 0xFFFFFFFFL) * 1540483478L & 0xFFFFFFFFL)
        & 0xFFFFFFFFL) >> (32L - HASH_BITS) & 0xFFFFFFFFL;
  }

  /**
   * Returns the number of equal leading values (at most end) of x from i and y from j,
   * or 0 when the values at offset start already differ.
   */
  private static int matchLength(int[] x, int i, int[] y, int j, int start, int end) {
    // Checking offset start first rejects a candidate cheaply when it cannot reach past start;
    // counting still begins at offset 0.
    if (x[i + start] != y[j + start]) {
      return 0;
    }
    int k = 0;
    for (; k < end && x[i + k] == y[j + k]; k++) {
      // do nothing in empty loop
    }
    return k;
  }

  /**
   * Clears the chain and the hash heads.
   */
  final void reset() {
    for (int i = 0; i < windowSize; i++) {
      chain[i] = -1;
    }
    for (int i = 0; i < HASH_MASK + 1; i++) {
      hashHead[i] = -1;
    }
  }

  /**
   * Walks the chain for position i until a match of exactly maxLen is found and stores the
   * distance to it in pos[0].
   */
  final void findMatchDistance(int i, int[] data, int maxLen, int netDelta, int[] pos) {
    int minPos = i > netDelta ? i - netDelta : 0;

    Log2
        .requireTrueMessage(maxLen <= MaxLength, "Does not meet the condition len <= MaxLength");

    int bestIdx = hashHead[(int) hash(data, i)];
    // The -1 that ends a chain is below minPos, which is never negative, so the walk also stops
    // when the bucket runs out.
    while (bestIdx >= minPos && matchLength(data, bestIdx, data, i, maxLen - 1, maxLen) != maxLen) {
      bestIdx = chain[bestIdx];
    }
    pos[0] = i - bestIdx;
  }

  /**
   * Adds position i to the head of its hash bucket.
   */
  final void insert(int[] data, int i) {
    long dist = hash(data, i);
    chain[i] = hashHead[(int) dist];
    hashHead[(int) dist] = i;
  }

  /**
   * Searches at most quality chain entries for the longest match at position i. The distance
   * and length go to dist[0] and len[0]; returns whether the length is at least 2.
   */
  final boolean findBestMatch(int i, int[] data, int maxLen, int netDelta, int quality,
      int[] dist, int[] len) {
    // k caps the candidates examined; with quality 3, at most three chain entries are compared.
    int k = quality;
    int minPos = i > netDelta ? i - netDelta : 0;

    // The search stops early once a match reaches min(maxLen, 256).
    int maxNiceMach = maxLen < 256 ? maxLen : 256;
    int bestIdx = hashHead[(int) hash(data, i)];
    int bestLen = 0;
    int bestDist = 0;
    while (bestIdx >= minPos) {
      k--;
      if (k < 0) {
        break;
      }
      int curLen = matchLength(data, bestIdx, data, i, bestLen, maxLen);
      if (bestLen < curLen) {
        bestLen = curLen;
        bestDist = i - bestIdx;
        if (curLen >= maxNiceMach) {
          break;
        }
      }
      bestIdx = chain[bestIdx];
    }
    dist[0] = bestDist;
    len[0] = bestLen;

    return bestLen >= 2;
  }


}
