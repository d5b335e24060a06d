/*
 * Computes the outgoing and incoming direction vectors of a line, quadratic or cubic segment as
 * unnormalized differences of its points. When a control point coincides with an end, it falls
 * back to later points. The calculators use only the outgoing pair, entries 0 and 1. A fully
 * degenerate segment always yields the default direction (1, 0).
 */
package a.a.a.x5.b.a.path;

public class ControlPointSolver {

    /**
     * @param x0 start x pos.
     * @param y0 start y pos.
     * @param x1 end x pos.
     * @param y1 end y pos
     *
     * @return calculation[0] = cx out, calculation[1] = cy out, calculation[2] = cx in, calculation[3] = cy in
     */
    public float[] computeLine(float x0, float y0, float x1, float y1) {
        float cxOut = x1 - x0;
        float cyOut = y1 - y0;
        // A zero-length line gets direction (1, 0) so that callers never see a zero vector; by
        // contrast, (2,3) to (5,7) gives (3,4) both ways.
        if (cxOut == 0 && cyOut == 0) {
            cxOut = 1;
        }
        float cxIn = cxOut;
        float cyIn = cyOut;
        return new float[]{cxOut, cyOut, cxIn, cyIn};
    }

    /**
     * @param x0 start x pos.
     * @param y0 start y pos.
     * @param cx c x pos.
     * @param cy c y pos
     * @param x1 end x pos.
     * @param y1 end y pos
     *
     * @return calculation[0] = cx out, calculation[1] = cy out, calculation[2] = cx in, calculation[3] = cy in
     */
    public float[] computeQuad(float x0, float y0, float cx, float cy, float x1, float y1) {
        // Only the first six slots are used, as scratch copies of the points.
        float[] calculation = new float[4 * 4];
        calculation[0] = x0;
        calculation[1] = y0;
        calculation[2] = cx;
        calculation[3] = cy;
        calculation[4] = x1;
        calculation[5] = y1;
        
        float cxOut = calculation[2] - calculation[0];
        float cyOut = calculation[3] - calculation[1];
        float cxIn = calculation[4] - calculation[2];
        float cyIn = calculation[5] - calculation[3];

        // If the control point sits on either end, both directions become the chord from start to
        // end.
        if ((cxOut == 0 && cyOut == 0) || (cxIn == 0 && cyIn == 0)) {
            cxOut = calculation[4] - calculation[0];
            cyOut = calculation[5] - calculation[1];
            cxIn = cxOut;
            cyIn = cyOut;
        }

        // Here start, control and end all coincide; the call passes the start twice, so the result
        // is always {1, 0, 1, 0}.
        if ((cxOut == 0 && cyOut == 0)) {
            // zero length through quad, fall back to a line
            return computeLine(x0, y0, calculation[0], calculation[1]);
        }
        return new float[]{cxOut, cyOut, cxIn, cyIn};
    }

    /**
     * @param x0 start x pos.
     * @param y0 start y pos.
     * @param cx0 c0 x pos.
     * @param cy0 c0 y pos
     * @param cx1 c1 x pos.
     * @param cy1 c1 y pos
     * @param x1 end x pos.
     * @param y1 end y pos
     *
     * @return calculation[0] = cx out, calculation[1] = cy out, calculation[2] = cx in, calculation[3] = cy in
     */
    public float[] computeCubic(float x0, float y0, float cx0, float cy0, float cx1, float cy1, float x1, float y1) {
        // Slots 0 to 7 hold the start, both controls and the end; the rest stay unused.
        float[] calculation = new float[4 * 4];
        calculation[0] = x0;
        calculation[1] = y0;
        calculation[2] = cx0;
        calculation[3] = cy0;
        calculation[4] = cx1;
        calculation[5] = cy1;
        calculation[6] = x1;
        calculation[7] = y1;
        
        float cxOut = calculation[2] - calculation[0];
        float cyOut = calculation[3] - calculation[1];
        float cxIn = calculation[6] - calculation[4];
        float cyIn = calculation[7] - calculation[5];

        boolean cbZero = cxIn == 0 && cyIn == 0;
        boolean caZero = cxOut == 0 && cyOut == 0;

        // The outgoing direction tries control 0, then control 1, then the end, each measured from
        // the start.
        if (caZero) {
            // use prev
            cxOut = calculation[4] - calculation[0];
            cyOut = calculation[5] - calculation[1];
            if (cxOut == 0 && cyOut == 0) {
                // finally try end
                cxOut = calculation[6] - calculation[0];
                cyOut = calculation[7] - calculation[1];
            }
        }
        // The incoming direction tries the end measured from control 1, then from control 0, then
        // from the start.
        if (cbZero) {
            // use next
            cxIn = calculation[6] - calculation[2];
            cyIn = calculation[7] - calculation[3];
            if (cxIn == 0 && cyIn == 0) {
                // use prev
                cxIn = calculation[6] - calculation[0];
                cyIn = calculation[7] - calculation[1];
            }
        }

        // validate
        if ((cxOut == 0 && cyOut == 0)) {
            // zero length through curve, fall back to a line
            return computeLine(x0, y0, calculation[0], calculation[1]);
        }
        // Reached only with a nonzero outgoing direction, so the incoming one is nonzero too: it
        // can only fall to zero when all four points coincide.
        return new float[]{cxOut, cyOut, cxIn, cyIn};
    }

}
