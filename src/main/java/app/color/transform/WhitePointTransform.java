/*
 * Maps a single gray channel to and from the profile connection space by scaling with a white
 * point and an optional gray tone curve.
 */
package app.color.transform;

final class WhitePointTransform extends ColorTransform2 {
    private ToneCurve curve = null;
    /**
     * init converts this array in place to 15-bit and, for a Lab PCS, to Lab, so init must run
     * only once per instance.
     */
    private float[] whitePoint = new float[]{ 0.9642F, 1.0000F, 0.8249F };

    @Override
    public final void init() {
        super.init();
        curve = isInverse()? getCurve(0x6B545243 /* 'kTRC' */) :
                getCurveTable(0x6B545243 /* 'kTRC' */);
        // An identity curve is dropped so that transform skips the lookup.
        if (curve.isIdentity()) curve = null;

        LabConverter.normalizeTo15Bit(whitePoint);
        if (getProfile().getHeader().pcs == 0x4C616220 /* 'Lab ' */) {
            LabConverter.convertXyzToLab(whitePoint, false);
        }
    }

    @Override
    public final void transform(float[] pixels) {
        applyIfForward(pixels);
        if (isInverse()) {
            float gray = pixels[0];
            if (curve != null) gray = curve.evaluate(gray);
            pixels[0] = gray * whitePoint[0];
            pixels[1] = gray * whitePoint[1];
            pixels[2] = gray * whitePoint[2];
        } else {
            // For Lab, channel 0 is divided by the white's first component. For XYZ, Y divided by
            // the white's Y goes into channel 0, and the curve is then applied.
            if (getProfile().getHeader().pcs == 0x4C616220 /* 'Lab ' */) {
                pixels[0] /= whitePoint[0];
            } else {
                pixels[0] = pixels[1] / whitePoint[1];
            }
            if (curve != null) pixels[0] = curve.evaluate(pixels[0]);
        }
        applyIfInverse(pixels);
    }
}
