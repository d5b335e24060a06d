/*
 * Tracks, per cost kind, the smallest and largest cost over every histogram passed to
 * addHistogram. The getters only read these bounds, so they mean something once all histograms are
 * added.
 */
package app.codec.entropy;

/**
 * Range (minimum and maximum) of the literal, distance and length costs over a set of histograms,
 * used to sort the histograms into bins.
 */
final class SymbolCounts {
    /**
     * Maxima start at 0 and minima at Double.MAX_VALUE, so the first histogram sets both; with
     * none added each min exceeds its max, and costs below 0 never lower a max.
     */
    private double literalCostMax = 0;
    private double literalCostMin = Double.MAX_VALUE;
    private double distanceCostMax = 0;
    private double distanceCostMin = Double.MAX_VALUE;
    private double lengthCostMax = 0;
    private double lengthCostMin = Double.MAX_VALUE;

    /** Widens the ranges to take in the costs of the histogram. */
    void addHistogram(CostModel2 histogram) {
        literalCostMax = Math.max(literalCostMax, histogram.getLiteralCost());
        literalCostMin = Math.min(literalCostMin, histogram.getLiteralCost());
        distanceCostMax = Math.max(distanceCostMax, histogram.getDistanceCost());
        distanceCostMin = Math.min(distanceCostMin, histogram.getDistanceCost());
        lengthCostMax = Math.max(lengthCostMax, histogram.getLengthCost());
        lengthCostMin = Math.min(lengthCostMin, histogram.getLengthCost());
    }

    double getLiteralCostMax() {
        return literalCostMax;
    }

    double getLiteralCostMin() {
        return literalCostMin;
    }

    double getDistanceCostMax() {
        return distanceCostMax;
    }

    double getDistanceCostMin() {
        return distanceCostMin;
    }

    double getLengthCostMax() {
        return lengthCostMax;
    }

    double getLengthCostMin() {
        return lengthCostMin;
    }
}
