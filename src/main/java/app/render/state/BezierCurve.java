/*
 * Holds a quadratic or cubic curve as power-basis coefficients and answers root queries on its
 * derivatives; setCurve, setQuadratic or setCubic must run first, since every solver reads the
 * fields they fill. findRoots uses CurveMath.solveCubic to cut [0, 1] into intervals and then
 * solveRoot to find parameters where the squared radius of curvature from newtonStep equals a
 * squared distance. FlatIterator splits a point array in place at a list of parameters. The one
 * instance each curve holds is re-initialised by every flatIterator call, so only one split run
 * per curve can be in progress.
 */
package app.render.state;

/**
 * A quadratic or cubic Bézier curve held in polynomial form.
 *
 * <p>Provides root queries on its derivative, its inflection points and a
 * squared-distance function. A single {@link FlatIterator} instance is reused
 * for splitting the curve at a list of parameters.
 */
public final class BezierCurve {
    private static boolean debugChecks = true;

    /** Splits a curve in place at successive parameter values. */
    public static final class FlatIterator {
        private float[] points;
        private int offset;
        private float[] ts;
        private int count;
        private int index;
        private int segType;
        private float prevT;

        public boolean isDone() {
            return this.index <= this.count;
        }

        /** Returns the offset in the point array of the next piece. */
        public int next() {
            // Splits the current piece, which starts at segType, at the next parameter rescaled to
            // that piece. The left part goes to offset 0 and the remainder to offset seg, so pts
            // needs room for two pieces. For ts = {0.25, 0.5}, the first call splits at 0.25. The
            // second splits at (0.5 - 0.25) / (1 - 0.25) = 1/3 of the remainder, which is 0.5 on
            // the original curve. Once every parameter is used, the call returns the offset of the
            // last remainder.
            int result;
            if (this.index < this.count) {
                float t = this.ts[this.index];
                float prevt = this.prevT;
                float[] pts = this.points;
                int curveIndex = this.segType;
                // curveType holds the coordinate count given to init (6 or 8). It is both the size
                // of a piece and the offset where the remainder is written.
                int curveType = this.offset;
                float leftfrac = (t - prevt) / (1.0F - prevt);
                // Source and both outputs share pts. This works in place because the subdivide
                // code reads every source coordinate before writing any output.
                CurveMath.subdivideCurve(leftfrac, pts, curveIndex, pts, 0, pts, curveType, curveType);
                this.prevT = t;
                result = 0;
                // Later splits start from the remainder just written at offset seg.
                this.segType = this.offset;
            } else {
                result = this.segType;
            }

            ++this.index;
            return result;
        }

        /**
         * seg is the number of coordinates in one piece, 6 for a quadratic or 8 for a cubic, as
         * subdivideCurve expects.
         */
        void init(float[] pts, int seg, float[] ts, int count) {
            this.points = pts;
            this.offset = seg;
            this.ts = ts;
            this.count = count;
            this.index = 0;
            this.segType = 0;
            this.prevT = 0.0F;
        }
    }

    /**
     * x(t) = cubicX t^3 + quadX t^2 + linearX t + x0. The constant term is not stored because only
     * derivatives are evaluated.
     */
    private float cubicX;
    private float cubicY;
    private float quadX;
    private float quadY;
    private float linearX;
    private float linearY;
    /**
     * These are 3 * cubic and 2 * quad, so B'(t) = derivCubic t^2 + derivQuad t + linear and
     * B''(t) = 2 derivCubic t + derivQuad.
     */
    private float derivCubicX;
    private float derivCubicY;
    private float derivQuadX;
    private float derivQuadY;
    private final FlatIterator flatIter = new FlatIterator();

    // Regula falsi search between t1 and t2 for the point where newtonStep(t) equals dist.
    private float solveRoot(float t1, float t2, float dist, float epsilon) {
        float val1 = clampInfinity(this.newtonStep(t2) - dist);
        float val2 = clampInfinity(this.newtonStep(t1) - dist);
        // val1 belongs to t2 and val2 to t1. side counts how many times in a row the same end was
        // replaced. The second replacement in a row of t2 halves the stale value at t1, the third
        // divides it by a further 4, and so on. This pulls the secant point toward the stale end
        // instead of letting it creep in from one side.
        int side = 0;
        float t3 = t1;

        // Stops after 100 iterations or once the bracket width is within epsilon relative to |t1 +
        // t2|.
        for(int iter = 0; iter < 100 && Math.abs(t2 - t1) > Math.abs(t2 + t1) * epsilon; ++iter) {
            t3 = (val2 * t2 - val1 * t1) / (val2 - val1);
            float val0 = this.newtonStep(t3) - dist;
            if (val0 < 0.0F && val1 < 0.0F || val0 > 0.0F && val1 > 0.0F) {
                if (side < 0) {
                    val2 /= (float)(1 << -side);
                    --side;
                } else {
                    side = -1;
                }

                t2 = t3;
                val1 = val0;
            } else {
                // An exact zero at t3 ends the search here.
                if (!(val2 * val0 > 0.0F)) {
                    return t3;
                }

                if (side > 0) {
                    val1 /= (float)(1 << side);
                    ++side;
                } else {
                    side = 1;
                }

                t1 = t3;
                val2 = val0;
            }
        }

        return t3;
    }

    /**
     * Returns |B'|^6 / (|B'|^2 |B''|^2 - (B'.B'')^2), with x, y = B'(t) and dx, dy = B''(t). By
     * Lagrange's identity this is |B'|^6 / (B' x B'')^2, the squared radius of curvature at t. On
     * a straight stretch the denominator is zero and the float division gives infinity.
     */
    private float newtonStep(float t) {
        float dx = 2.0F * this.derivCubicX * t + this.derivQuadX;
        float dy = 2.0F * this.derivCubicY * t + this.derivQuadY;
        float x = (this.derivCubicX * t + this.derivQuadX) * t + this.linearX;
        float y = (this.derivCubicY * t + this.derivQuadY) * t + this.linearY;
        float len2 = x * x + y * y;
        float dot = dx * x + dy * y;
        return len2 * (len2 * len2 / (
                (dx * dx + dy * dy) * len2 - dot * dot));
    }

    /**
     * Replaces an infinite value with a finite float so the secant formula in solveRoot does not
     * mix infinities. Finite values and NaN pass through unchanged.
     */
    private static float clampInfinity(float val) {
        if (val == Float.POSITIVE_INFINITY) {
            val = Float.MAX_VALUE;
        } else if (val == Float.NEGATIVE_INFINITY) {
            val = Float.MIN_VALUE;
        }

        return val;
    }

    /**
     * The cubic solved is B'(t).B''(t), the derivative of half of |B'(t)|^2, so its roots in [0,
     * 1) are turning points of the curve's speed. A final 1 is appended, and the intervals between
     * successive parameters, starting at 0, are scanned. An interval is refined with solveRoot
     * only where the squared radius minus dist squared changes sign. Results overwrite roots from
     * off, which works because the write index never passes the read index i.
     */
    public final int findRoots(float[] roots, int off, float dist, float epsilon) {
        if (!debugChecks && (off > 6 || roots.length < 10)) {
            throw new AssertionError();
        } else {
            if (!debugChecks && roots.length < off + 4) {
                throw new AssertionError();
            } else {
                int numsides = CurveMath.solveCubic(2.0F * (this.derivCubicX * this.derivCubicX + this.derivCubicY * this.derivCubicY), 3.0F * (this.derivCubicX * this.derivQuadX + this.derivCubicY * this.derivQuadY), this.derivQuadY * this.derivQuadY + (2.0F * (this.derivCubicX * this.linearX + this.derivCubicY * this.linearY) + this.derivQuadX * this.derivQuadX), this.derivQuadX * this.linearX + this.derivQuadY * this.linearY, roots, off, 0.0F, 1.0F);
                float min = this.newtonStep(0.0F);
                float max = dist * dist;
                float smallVal = min - max;
                roots[off + numsides] = 1.0F;
                ++numsides;
                float t1 = 0.0F;
                int newnumsides = off;

                for(int i = off; i < off + numsides; ++i) {
                    float t2 = roots[i];
                    float bigVal = this.newtonStep(t2) - max;
                    // A zero value at the interval's start records t1 itself without searching.
                    if (smallVal == 0.0F) {
                        roots[newnumsides++] = t1;
                    } else if (smallVal * bigVal < 0.0F) {
                        roots[newnumsides++] = this.solveRoot(t1, t2, max, epsilon);
                    }

                    smallVal = bigVal;
                    t1 = t2;
                }

                return newnumsides - off;
            }
        }
    }

    public final FlatIterator flatIterator(float[] pts, int coordinateType, float[] ts, int n) {
        if (!debugChecks && (pts.length < coordinateType * 2 || n > ts.length)) {
            throw new AssertionError();
        } else {
            this.flatIter.init(pts, coordinateType, ts, n);
            return this.flatIter;
        }
    }

    /**
     * Stores the quadratic as a cubic with zero leading terms, so the shared derivative formulas
     * reduce to 2 quad t + linear.
     */
    public final void setQuadratic(float x0, float y0, float cx, float cy, float x1, float y1) {
        this.cubicX = this.cubicY = 0.0F;
        this.quadX = x0 - 2.0F * cx + x1;
        this.quadY = y0 - 2.0F * cy + y1;
        this.linearX = 2.0F * (cx - x0);
        this.linearY = 2.0F * (cy - y0);
        this.derivCubicX = this.derivCubicY = 0.0F;
        this.derivQuadX = 2.0F * this.quadX;
        this.derivQuadY = 2.0F * this.quadY;
    }

    /**
     * For example, x0 = 0, cx0 = 1, cx1 = 2, x1 = 3 gives cubicX = 0, quadX = 0, linearX = 3, so
     * x(t) = 3t.
     */
    public final void setCubic(float x0, float y0, float cx0, float cy0, float cx1, float cy1, float x1, float y1) {
        this.cubicX = 3.0F * (cx0 - cx1) + x1 - x0;
        this.cubicY = 3.0F * (cy0 - cy1) + y1 - y0;
        this.quadX = 3.0F * (x0 - 2.0F * cx0 + cx1);
        this.quadY = 3.0F * (y0 - 2.0F * cy0 + cy1);
        this.linearX = 3.0F * (cx0 - x0);
        this.linearY = 3.0F * (cy0 - y0);
        this.derivCubicX = 3.0F * this.cubicX;
        this.derivCubicY = 3.0F * this.cubicY;
        this.derivQuadX = 2.0F * this.quadX;
        this.derivQuadY = 2.0F * this.quadY;
    }

    /**
     * coordinateType is the coordinate count: 6 selects a quadratic and 8 a cubic.
     */
    public final void setCurve(float[] pts, int coordinateType) {
        switch(coordinateType) {
        case 6:
            this.setQuadratic(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
            break;
        case 8:
            this.setCubic(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5], pts[6], pts[7]);
            break;
        default:
            throw new InternalError("Curves can only be cubic or quadratic");
        }

    }

    /**
     * Roots are the parameters where dx/dt is zero. They are not limited to [0, 1] and not sorted,
     * and a quadratic yields at most one.
     */
    public final int solveForX(float[] eqn, int off) {
        return CurveMath.solveQuadratic(this.derivCubicX, this.derivQuadX, this.linearX, eqn, off);
    }

    public final int solveForY(float[] eqn, int off) {
        return CurveMath.solveQuadratic(this.derivCubicY, this.derivQuadY, this.linearY, eqn, off);
    }

    /**
     * The coefficients are those of B'(t) x B''(t) with the sign flipped, which has the same
     * roots, so results are parameters where the curvature changes sign. For a quadratic the first
     * two coefficients are zero and no root is reported.
     */
    public final int solveInflections(float[] eqn, int off) {
        return CurveMath.solveQuadratic(this.derivCubicX * this.derivQuadY - this.derivQuadX * this.derivCubicY, 2.0F * (this.derivCubicX * this.linearY - this.derivCubicY * this.linearX), this.linearY * this.derivQuadX - this.linearX * this.derivQuadY, eqn, off);
    }
}
