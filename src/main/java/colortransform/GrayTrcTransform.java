package colortransform;

import icc.tags.ToneCurve;
import color.transform.LabXyzConverter;

/**
 * Gray TRC color transformation for 1-component profiles.
 */
final class GrayTrcTransform extends ColorTransform {

    private ToneCurve curve = null; // curve

    /**
     * Each instance owns this copy of the PCS white, which prepare() converts in place.
     */
    private float[] whitePoint = new float[] { 0.9642f, 1.0f, 0.8249f };

    /**
     * {@inheritDoc}
     */
    @Override
    public final void prepare() {

        /*
         * Prepare base adaptation
         */
        super.prepare();

        /*
         * Fetch direct transform curve ('kTRC')
         */
        this.curve = isForward() ? getCurve(1800688195) : sampleCurve(1800688195);

        /*
         * Invoke reset on curve instance (any content change have to perform that method calls)
         */
        this.curve.reset();

        /*
         * Reject strict linear curve
         */
        if (this.curve.isIdentity()) {
            // Null stands for an identity curve, so transform() skips evaluation.
            this.curve = null;
        }

        /*
         * Encode WP values
         */
        LabXyzConverter.scaleAllToEncoded(whitePoint);

        /*
         * Now normalize to PCS, if needed
         */
        if (getProfile().getHeader().pcs == 1281450528L) { // 'Lab '
            // whitePoint is converted in place here and just above, so prepare() should run once
            // per instance; a second call converts it again.
            LabXyzConverter.xyzToLabWithWhite(whitePoint, false, getIlluminant());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void transform(float[] buffer) {

        /*
         * Apply input adaptation
         */
        applyInputAdaptation(buffer);

        if (isForward()) {

            // The output is the white point scaled by gray, e.g. s = 0.5 gives half of each
            // whitePoint component.
            float s = buffer[0];

            // if curve exists apply it
            if (this.curve != null) {
                s = this.curve.evaluate(s);
            }

            // scale white point by the gray value
            buffer[0] = s * this.whitePoint[0];
            buffer[1] = s * this.whitePoint[1];
            buffer[2] = s * this.whitePoint[2];

        } else {

            // gray from L for Lab PCS, from Y otherwise
            if (getProfile().getHeader().pcs == 1281450528L) { // 'Lab '
                // Dividing by the white's matching component maps white to gray 1; only buffer[0]
                // is written, the other components keep their input values.
                buffer[0] = buffer[0] / this.whitePoint[0];
            } else {
                buffer[0] = buffer[1] / this.whitePoint[1];
            }

            if (this.curve != null) {
                buffer[0] = this.curve.evaluate(buffer[0]);
            }
        }

        /*
         * Apply output adaptation
         */
        applyOutputAdaptation(buffer);
    }
}
