/*
 * Accumulates symbol counts into five histograms (literal/length/cache codes, three other literal
 * components, and distance codes) and estimates their coding cost. countSymbols or initFrom fill
 * the counts. updateCosts turns them into the per-part costs and the stateKey, which symbolIndex
 * and lengthIndex quantize. diffCost and mergeCosts price combining two models without recounting
 * symbols, and all estimates come from EntropyCost.
 */
package app.codec.entropy;

public class CostModel2 {

  private long[] distanceExtraCounts;/*[256];*/
  private long[] literalCounts;/* [256];*/
  private long[] distanceCounts;
  private long[] distanceCodeCounts;
  private long[] litLenCounts;
  private double totalCost;
  private double literalCost;
  private double lengthCost;
  private double distanceCost;

  /**
   * Sizes litLenCounts through numLitLenCodes, which is why initFrom sets it before calling
   * resetCounts.
   */
  private int maxLength;
  private int stateKey;    // packed best-bit values of three segments, or -1

  CostModel2(int maxLength) {
    this.maxLength = maxLength;
    this.resetCounts();
  }

  /**
   * Quality 90 or more always gives 0.16. Otherwise heavy above 256, 512 and 1024 gives 0.08, 0.04
   * and 0.02, and quality 50 or less halves that. For example, heavy 600 gives 0.04 at quality 70
   * and 0.02 at quality 40.
   */
  static double costFactor(int heavy, int quality) {
    double factor = 0.16;
    if (quality >= 90) {
      return 0.16;
    }
    if (heavy > 256) {
      factor = 0.08;
    }
    if (heavy > 512) {
      factor /= 2;
    }
    if (heavy > 1024) {
      factor /= 2;
    }
    return quality <= 50 ? factor / 2 : factor;
  }

  private static double segmentCost(long[] counts, int size, int[] bestBits) {
    // Best-code cost plus a run cost; callers read bestBits back afterwards to build stateKey.
    return EntropyCost.computeBestCost(counts, size, bestBits)
        + EntropyCost.estimateRunCost(counts, size);
  }

  private static int quantize(double min, double max, double v) {
    // Maps v in [min, max] to a bucket 0..3, and the 1e-6 keeps v = max below 4. For example, min
    // 0 and max 10 give bucket 3 for v 10 and bucket 2 for v 5.
    return (int) ((v - min) * 4 / (max - min + 1e-6));
  }

  private boolean addCostUnder(CostModel2 other, double threshold, double[] cost) {
    // Adds the combined estimates of this and other into cost[0] part by part. Returns false as
    // soon as the running sum passes threshold, leaving cost[0] holding only the parts summed so
    // far.
    int numLitLenCodes = numLitLenCodes(maxLength);

    cost[0] +=
        EntropyCost.estimateCombinedCost(litLenCounts, other.litLenCounts, numLitLenCodes);
    cost[0] +=
        EntropyCost
            .estimateDistCost(this.litLenCounts, 256, other.litLenCounts, 256, 24);
    if (cost[0] > threshold) {
      return false;
    }

    cost[0] +=
        EntropyCost.estimateCombinedCost(distanceCounts, other.distanceCounts, 256);
    if (cost[0] > threshold) {
      return false;
    }

    cost[0] +=
        EntropyCost.estimateCombinedCost(literalCounts, other.literalCounts, 256);
    if (cost[0] > threshold) {
      return false;
    }

    cost[0] +=
        EntropyCost.estimateCombinedCost(distanceExtraCounts, other.distanceExtraCounts, 256);
    if (cost[0] > threshold) {
      return false;
    }

    cost[0] +=
        EntropyCost.estimateCombinedCost(distanceCodeCounts, other.distanceCodeCounts, 40);
    cost[0] +=
        EntropyCost
            .estimateDistCost(distanceCodeCounts, 0, other.distanceCodeCounts, 0, 40);
    if (cost[0] > threshold) {
      return false;
    }
    return true;
  }

  /**
   * cacheBits 0 gives 280 codes and cacheBits 3 gives 288; cache indexes sit after the literal and
   * length codes.
   */
  static int numLitLenCodes(int cacheBits) {
    int base = 280;  // 256 literals + 24 length codes
    return (cacheBits > 0 ? (1 << cacheBits) : 0) + base;
  }

  final double getLengthCost() {
    return lengthCost;
  }

  final int getMaxLength() {
    return maxLength;
  }

  final long[] getDistanceCounts() {
    return distanceCounts;
  }


  /**
   * Combined cost of this model and target, minus this model's total cost.
   */
  final double diffCost(CostModel2 target, double budget) {
    // Starts at minus this model's cost, so the result is the increase. If the budget is passed
    // early, the value covers only the parts already added.
    double[] incrementalCost = {-totalCost};
    addCostUnder(target, budget, incrementalCost);
    return incrementalCost[0];
  }

  final double mergeCosts(CostModel2 a, CostModel2 b, double bound) {
    double ca = a.totalCost;
    double cb = b.totalCost;
    // The bound is relative to keeping a and b apart, so the threshold is bound plus their summed
    // cost.
    double max = ca + cb;
    double[] mergedCost = {0};

    boolean success = a.addCostUnder(b, bound + max, mergedCost);
    double cx = mergedCost[0];
    // This model is overwritten only when the whole merge stayed under the threshold. For example,
    // a 100 and b 80 with bound 0 and a merged cost of 170 stores 170 and returns -10; a negative
    // result means merging saves cost.
    if (success) {
      addCounts(a, b);

      totalCost = cx;
      maxLength = a.maxLength;
      // A shared stateKey is kept; a mismatch becomes -1.
      stateKey = a.stateKey != b.stateKey ? -1 : a.stateKey;
    }
    return cx - max;
  }

  final int symbolIndex(SymbolCounts p) {
    // Packs three 0..3 buckets into one index 0..63, with literal cost lowest and length cost
    // highest.
    return quantize(p.getLiteralCostMin(), p.getLiteralCostMax(), literalCost)
        + 4 * quantize(p.getDistanceCostMin(), p.getDistanceCostMax(), distanceCost)
        + 16 * quantize(p.getLengthCostMin(), p.getLengthCostMax(), lengthCost);
  }

  final void setTotalCost(double totalCost) {
    this.totalCost = totalCost;
  }

  final void initFrom(HistogramBuilder hist, int maxByteLen) {
    if (maxByteLen >= 0) {
      this.maxLength = maxByteLen;
    }
    this.resetCounts();
    this.countSymbols(hist);
  }

  final void addCounts(CostModel2 a, CostModel2 b) {
    // Every array length comes from a, so this and b need at least as many litLen slots.
    int numLitLenCodes = numLitLenCodes(a.maxLength);


    long[] dstLitLen = this.litLenCounts;
    long[] dstDistCode = this.distanceCodeCounts;
    long[] aLitLen = a.litLenCounts;
    long[] bLitLen = b.litLenCounts;
    long[] aDistCode = a.distanceCodeCounts;
    long[] bDistCode = b.distanceCodeCounts;
    long[] dstDist = distanceCounts;
    long[] aDist = a.distanceCounts;
    long[] dstLiteral = this.literalCounts;
    long[] aLiteral = a.literalCounts;
    long[] dstExtra = this.distanceExtraCounts;
    long[] aExtra = a.distanceExtraCounts;


    // With a distinct b the counts become a + b; otherwise a's counts are added to this.
    if (b != this) {
      for (int i = 0; i < numLitLenCodes; ++i) {
        dstLitLen[i] = aLitLen[i] + bLitLen[i];
      }
      for (int i = 0; i < 40; ++i) {
        dstDistCode[i] = aDistCode[i] + bDistCode[i];
      }
      long[] bDist = b.distanceCounts;
      long[] bLiteral = b.literalCounts;
      long[] bExtra = b.distanceExtraCounts;


      for (int i = 0; i < 256; i++) {
        dstDist[i] = aDist[i] + bDist[i];
        dstLiteral[i] = aLiteral[i] + bLiteral[i];
        dstExtra[i] = aExtra[i] + bExtra[i];
      }


    } else {
      for (int i = 0; i < numLitLenCodes; ++i) {
        dstLitLen[i] += aLitLen[i];
      }
      for (int i = 0; i < 40; ++i) {
        dstDistCode[i] += aDistCode[i];
      }
      for (int i = 0; i < 256; i++) {
        dstDist[i] += aDist[i];
        dstLiteral[i] += aLiteral[i];
        dstExtra[i] += aExtra[i];
      }
    }
  }

  final void countSymbol(PixOrCopy v) {

    // A literal feeds four histograms, one per getLiteral component; component 1 is counted among
    // the literal/length codes.
    if (v.isLiteral()) {
      ++distanceExtraCounts[v.getLiteral(3)];
      ++distanceCounts[v.getLiteral(2)];
      ++litLenCounts[v.getLiteral(1)];
      ++literalCounts[v.getLiteral(0)];
      return;
    }

    if (v.isCacheIdx()) {
      // Cache hits are counted after the 280 literal and length codes.
      int idx = 280 + v.getCacheIdx();
      ++litLenCounts[idx];
      return;
    }
    int[] code = {0};
    int[] extraBits = {0};
    // Only prefix codes are counted, and extraBits is left unused. Lengths land after the 256
    // literal slots.
    LosslessMath.prefixEncode(v.getLength(), code, extraBits);
    ++litLenCounts[256 + code[0]];
    LosslessMath.prefixEncode(v.getCopyDistance(), code, extraBits);
    ++distanceCodeCounts[code[0]];
  }

  final void copyTo(CostModel2[] out) {

    // The constructor gives dup its own arrays, so the copies below leave this model untouched.
    CostModel2 dup = new CostModel2(this.maxLength);

    out[0] = dup;
    System.arraycopy(this.litLenCounts, 0, dup.litLenCounts, 0, dup.litLenCounts.length);
    System.arraycopy(this.distanceExtraCounts, 0, dup.distanceExtraCounts, 0,
        dup.distanceExtraCounts.length);
    System.arraycopy(this.distanceCounts, 0, dup.distanceCounts, 0, dup.distanceCounts.length);
    System.arraycopy(this.literalCounts, 0, dup.literalCounts, 0, dup.literalCounts.length);
    System.arraycopy(this.distanceCodeCounts, 0, dup.distanceCodeCounts,
        0, dup.distanceCodeCounts.length);


    dup.totalCost = totalCost;
    dup.literalCost = this.literalCost;
    dup.lengthCost = this.lengthCost;
    dup.distanceCost = this.distanceCost;
    dup.stateKey = stateKey;

  }

  final long[] getDistanceExtraCounts() {
    return distanceExtraCounts;
  }

  final double getDistanceCost() {
    return distanceCost;
  }

  final int getStateKey() {
    return stateKey;
  }

  final void resetCounts() {


    // Fresh arrays are allocated rather than cleared, so arrays handed out earlier by the getters
    // keep their old counts.
    this.distanceExtraCounts = new long[256];
    this.literalCounts = new long[256];
    this.distanceCounts = new long[256];
    this.distanceCodeCounts = new long[40];
    this.litLenCounts = new long[CostModel2.numLitLenCodes(this.maxLength)];
    this.totalCost = 0;
    this.literalCost = 0;
    this.lengthCost = 0;
    this.distanceCost = 0;
    this.stateKey = 0;
  }

  final double calculateCost() {

    // All segments share one bit slot here, and the result is returned without updating any stored
    // cost.
    int[] bitCost = {0};
    int nLitLenCodes = numLitLenCodes(this.maxLength);
    double cost = segmentCost(this.litLenCounts, nLitLenCodes, bitCost)
        + segmentCost(this.distanceCounts, 256, bitCost)
        + segmentCost(this.literalCounts, 256, bitCost) +
        segmentCost(this.distanceExtraCounts, 256, bitCost)
        + segmentCost(this.distanceCodeCounts, 40, bitCost) +
        EntropyCost.estimateDeltaCost(this.litLenCounts, 256, 24) +
        EntropyCost.estimateDeltaCost(this.distanceCodeCounts, 0, 40);

    return cost;
  }

  final void updateCosts() {
    int[] extraBits = {0};
    double ce = segmentCost(this.distanceExtraCounts, 256, extraBits);
    int ae = extraBits[0];

    int[] codeBits = {0};
    double cd = segmentCost(this.distanceCodeCounts, 40, codeBits)
        + EntropyCost.estimateDeltaCost(this.distanceCodeCounts, 0, 40);

    int nLitLenCodes = numLitLenCodes(this.maxLength);
    // the length segment shares its bit array with the distance-code segment
    this.lengthCost = segmentCost(this.litLenCounts, nLitLenCodes, codeBits)
        + EntropyCost.estimateDeltaCost(this.litLenCounts, 256, 24);

    int[] distBits = {0};
    this.distanceCost = segmentCost(this.distanceCounts, 256, distBits);
    int ac = distBits[0];
    int[] literalBits = {0};
    this.literalCost = segmentCost(this.literalCounts, 256, literalBits);
    double cg = this.literalCost;
    int ag = literalBits[0];
    this.totalCost = this.lengthCost + this.distanceCost + cg + ce + cd;
    // If any of the three bit values is -1, the OR is -1 and so is the key. Otherwise ae, ac and
    // ag occupy bits 24, 16 and 0; for example, 5, 3 and 7 give 0x05030007.
    this.stateKey = (ae | ac | ag) == -1
        ? -1 : (ae << 24) | (ac << 16) | ag;
  }

  final double getTotalCost() {
    return this.totalCost;
  }

  final int lengthIndex(SymbolCounts p) {
    return quantize(p.getLengthCostMin(), p.getLengthCostMax(), this.lengthCost);
  }

  final void countSymbols(HistogramBuilder hist) {
    BlockIterator iterator = new BlockIterator(hist);
    // countSymbol adds to the existing counts, so call resetCounts first unless accumulating.
    while (iterator.hasNext()) {
      this.countSymbol(iterator.getCurrent());
      iterator.advance();
    }
  }

  final long[] getLiteralCounts() {
    return this.literalCounts;
  }

  final double getLiteralCost() {
    return this.literalCost;
  }

  final long[] getDistanceCodeCounts() {
    return this.distanceCodeCounts;
  }

  final long[] getLitLenCounts() {
    return litLenCounts;
  }

}
