/*
 * Maps between one device gray channel and three connection-space values using a single curve.
 * prepare runs the base correction setup and loads the curve; for the forward direction the curve
 * is sampled as its inverse. It drops the curve when it is an identity and scales the fixed white
 * point into connection space, converting it to Lab when the connection space has that value.
 * transform multiplies the curved gray by the white point, or divides one component by it and
 * applies the curve.
 */
package a.a.a.x5.b.a.icc;

/**
 * Uses a single gray tone curve for conversions.
 */
final class LabTransform extends ColorTransform {

    private ToneCurve curve = null;
    private float[] whitePoint;

    /**
     * Creates a default white point.
     */
    public LabTransform() {
        whitePoint = new float[3];
        whitePoint[0] = 0.9642f;
        whitePoint[1] = 1.000f;
        whitePoint[2] = 0.8249f;
    }

    @Override
    public final void prepare() {
        super.prepare();
        // A null curve later means the value passes through unchanged.
        curve = isInverse() ? getCurve(1800688195) : sampleCurve(1800688195);
        if (curve.isIdentity()) {
            curve = null;
        }
        LabConverter.scaleArrayToPcs(whitePoint);
        if (getProfile().getHeader().pcs == 1281450528) {
            LabConverter.xyzToLab(whitePoint, false);
        }
    }

    @Override
    public final void transform(float[] data) {
        applyPreCorrection(data);
        if (isInverse()) {
            // Device gray to connection space.
            float L = data[0];
            if (curve != null) {
                L = curve.evaluate(L);
            }
            // Example: L = 0.5 gives half of each white-point component.
            data[0] = L * whitePoint[0];
            data[1] = L * whitePoint[1];
            data[2] = L * whitePoint[2];
        } else {
            // Connection space to device gray.
            if (getProfile().getHeader().pcs == 1281450528) {
                // With this connection-space value the first component is used; otherwise the
                // second component, data[1], is divided by its white-point entry.
                data[0] = data[0] / whitePoint[0];
            } else {
                data[0] = data[1] / whitePoint[1];
            }
            if (curve != null) {
                data[0] = curve.evaluate(data[0]);
            }
        }
        applyPostCorrection(data);
    }
}
