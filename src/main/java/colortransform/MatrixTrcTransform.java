package colortransform;

import icc.profile.XYZNumber;
import icc.tags.ToneCurve;
import icc.tags.XyzTag;
import color.transform.ColorMath;
import color.transform.LabXyzConverter;
import runtime.shims.BridgeException;
import runtime.shims.LegacyAlpha;
import runtime.shims.PlainHandle;

/**
 * Matrix/TRC color transformation for 3-component profiles.
 */
final class MatrixTrcTransform extends ColorTransform {

    private float[] matrix = new float[9]; // matrix

    private ToneCurve[] curves = new ToneCurve[3]; // curves

    /*
     * Load one matrix column from XYZ tag.
     */
    private void loadMatrixColumn(int signature, byte x, byte y, byte z) {

        // The cast runs before the null check, so a tag of another type throws ClassCastException
        // while a missing one throws PlainHandle.
        XyzTag tag = ((XyzTag) getProfile().getTagData(signature));

        if (tag == null) {
            throw new PlainHandle();
        }

        XYZNumber values = tag.getXyz();

        // Indices are masked to 0..255. rXYZ fills 0, 3, 6: the matrix is row-major with X, Y, Z
        // rows and r, g, b columns, as transform() reads it.
        matrix[x & 0x000000FF] = values.x;
        matrix[y & 0x000000FF] = values.y;
        matrix[z & 0x000000FF] = values.z;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void prepare() {

        // Checked before super.prepare(), so a rejected profile changes no scaling state, and
        // applyAdaptation never takes its Lab path here.
        if (getProfile().getHeader().pcs != 1482250784L) { // 'XYZ '
            throw new LegacyAlpha();
        }

        /*
         * Prepare base adaptation
         */
        super.prepare();

        /*
         * Extract matrix columns from the 'rXYZ', 'gXYZ' and 'bXYZ' tags
         */
        loadMatrixColumn(1918392666, (byte) 0, (byte) 3, (byte) 6);
        loadMatrixColumn(1733843290, (byte) 1, (byte) 4, (byte) 7);
        loadMatrixColumn(1649957210, (byte) 2, (byte) 5, (byte) 8);

        /*
         * Fetch direct transform curves ('rTRC', 'gTRC', 'bTRC')
         */
        if (isForward()) {

            this.curves[0] = getCurve(1918128707);
            this.curves[1] = getCurve(1733579331);
            this.curves[2] = getCurve(1649693251);

        } else { // ..or build inverse curves and invert the matrix

            this.curves[0] = sampleCurve(1918128707);
            this.curves[1] = sampleCurve(1733579331);
            this.curves[2] = sampleCurve(1649693251);

            // Inverted in place, after all three columns are loaded; a singular matrix returns
            // false and throws BridgeException.
            if (!ColorMath.invertMatrix3f(this.matrix)) {
                throw new BridgeException();
            }
        }

        /*
         * Invoke reset on curve instances (any content change have to perform that method calls)
         */
        this.curves[0].reset();
        this.curves[1].reset();
        this.curves[2].reset();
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

        /*
         * Forward: curves then matrix; reverse: matrix then curves
         */
        if (isForward()) {

            float r = this.curves[0].evaluate(buffer[0]);
            float g = this.curves[1].evaluate(buffer[1]);
            float b = this.curves[2].evaluate(buffer[2]);

            // apply matrix to product XYZ
            buffer[0] = LabXyzConverter.scaleToEncoded(this.matrix[0] * r + this.matrix[1] * g + this.matrix[2] * b);
            buffer[1] = LabXyzConverter.scaleToEncoded(this.matrix[3] * r + this.matrix[4] * g + this.matrix[5] * b);
            buffer[2] = LabXyzConverter.scaleToEncoded(this.matrix[6] * r + this.matrix[7] * g + this.matrix[8] * b);

        } else {

            // Reverse input is decoded first, then mapped by the inverted matrix; clampUnit keeps
            // each curve argument within 0..1.
            float x = LabXyzConverter.scaleFromEncoded(buffer[0]);
            float y = LabXyzConverter.scaleFromEncoded(buffer[1]);
            float z = LabXyzConverter.scaleFromEncoded(buffer[2]);

            buffer[0] = this.curves[0].evaluate(ColorMath.clampUnit(this.matrix[0] * x + this.matrix[1] * y + this.matrix[2] * z));
            buffer[1] = this.curves[1].evaluate(ColorMath.clampUnit(this.matrix[3] * x + this.matrix[4] * y + this.matrix[5] * z));
            buffer[2] = this.curves[2].evaluate(ColorMath.clampUnit(this.matrix[6] * x + this.matrix[7] * y + this.matrix[8] * z));

        }

        /*
         * Now try to adjust output adaptation
         */
        applyOutputAdaptation(buffer);
    }
}
