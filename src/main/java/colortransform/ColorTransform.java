package colortransform;

import app.convert.UnsupportedFormatException;
import chromatic.ChromaticAdaptation;
import chromatic.ChromaticAdaptationImpl;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.core.lib.runtime.compat.system.array.StringUtil;
import color.transform.ColorMath;
import color.transform.LabXyzConverter;
import icc.profile.IccHeader;
import icc.profile.IccProfile;
import icc.profile.XYZNumber;
import icc.tags.CurveTag;
import icc.tags.ToneCurve;
import icc.tags.TagType;
import icc.tags.XyzTag;
import runtime.shims.BridgeException;
import runtime.shims.LegacyBeta;
import runtime.shims.PlainHandle;

/**
 * Base abstract class for holding color transform logic.
 */
public abstract class ColorTransform {

    /**
     * Assigned by create() only after the subclass constructor has run, so no constructor may read
     * the profile, direction or illuminant.
     */
    private IccProfile profile;
    private boolean forward;
    private int intent;

    private final float[] scale = new float[3];
    private final float[] offset = new float[3];
    private float[] buffer = new float[3];

    private ChromaticAdaptation adaptation;
    /**
     * True once prepare() has set a white-point scale or run the adaptation; while false, both
     * adaptation hooks return without touching the buffer.
     */
    private boolean needed = false;
    private float[] illuminant = null;

    /**
     * Produce preconfigured {@link ColorTransform} instance based on input ICC data and parameters to initialize.
     * 
     * @param profile profile to use for color transformations
     * @param forward forward direction for the transform
     * @param intent rendering intent code, possible values are
     *            <ul>
     *            <li>0 - perceptual</li>
     *            <li>1 - relative colorimetric</li>
     *            <li>2 - saturation</li>
     *            <li>3 - absolute colorimetric</li>
     *            </ul>
     * @param adapt whether to create and apply chromatic adaptation
     * @param guards whether to fetch the gamut mapping tag
     * @return created transform
     */
    public static ColorTransform create(IccProfile profile, boolean forward, int intent, boolean adapt, boolean guards) {
        /*
         * Check intent and generate internal index according to following convention: - 0 is for perceptual/default.. profiles (may fallback) - 1 is for relative and absolute colorimetric profiles (may fallback binary mutually).
         */
        int tagIndex = intent;
        // Intent 3 reads the index-1 tags; its media-white scaling is added later in prepare().
        if (intent == 3) {
            tagIndex = 1;
        }

        /*
         * Check if gamut mapping needed and fetch mapping CLUT if available
         */
        TagType metadataTag = guards ? profile.getTagData(1919510320) : null; // 'rig0'

        TagType tag; /*
                      * Fetch and check color CLUT for current configuration
                      */
        ColorTransform result;
        int transformType;
        if (forward) {

            // The intent index is added to the base signature, e.g. intent 2 gives 1093812786.
            // Other values are not rejected: they just form another signature, and a miss falls
            // back to index 0.
            tag = profile.getTagData((int) (1093812784L + (0xFFFFFFFFL & tagIndex))); // 'A2Bx' mapping tag for specified intent

            if (tag == null) {
                tag = profile.getTagData(1093812784); // fallback 'A2B0' mapping tag
            }

            if (tag == null) {
                result = null;
            } else {
                // The device space is checked only once a tag has been found; an unsupported space
                // then throws instead of falling back to matrix/TRC.
                switch ((int) profile.getHeader().colorSpace) {
                    case 860048466: // '3CLR'
                    case 1129142560: // 'CMY '
                    case 1212961568: // 'HLS '
                    case 1213421088: // 'HSV '
                    case 1281450528: // 'Lab '
                    case 1282766368: // 'Luv '
                    case 1380401696: // 'RGB '
                    case 1482250784: // 'XYZ '
                    case 1497588338: // 'YCbr'
                    case 1501067552: // 'Yxy '
                        // Types 1 and 2 both end in a LutTransform; the factory treats them alike.
                        transformType = 1;
                        break;
                    case 876825682: // '4CLR'
                    case 1129142603: // 'CMYK'
                        transformType = 2;
                        break;
                    default: {
                        throw new UnsupportedFormatException(StringUtil.formatMessage("Not supported ColorSpace: {0}", profile.getHeader().colorSpace));
                    }
                }
                result = TransformFactory.createTransform(transformType, tag, metadataTag);
            }
        } else {
            tag = profile.getTagData((int) (1110589744L + (0xFFFFFFFFL & tagIndex))); // 'B2Ax' mapping tag for specified intent

            if (tag == null) {
                tag = profile.getTagData(1110589744); // fallback 'B2A0' mapping tag
            }

            if (tag == null) {
                result = null;
            } else {
                // In reverse the accepted input is the PCS, not the device space; only XYZ and Lab
                // pass.
                switch ((int) profile.getHeader().pcs) {
                    case 1482250784: // 'XYZ '
                    case 1281450528: // 'Lab '
                        transformType = 1;
                        result = TransformFactory.createTransform(transformType, tag, metadataTag);
                        break;
                    default: {
                        throw new UnsupportedFormatException(StringUtil.formatMessage("Wrong ColorSpace: {0}", profile.getHeader().pcs));
                    }
                }
            }
        }

        /*
         * Check class matrix-tone curve cases
         */
        if (tag == null) {
            // With no LUT tag in either direction, the device space decides: GRAY gets the gray
            // TRC, RGB the matrix/TRC path, anything else throws BridgeException. This switch runs
            // for reverse transforms too.
            switch ((int) profile.getHeader().colorSpace) {
                case 1196573017: // 'GRAY'
                    result = TransformFactory.createTransform(6, null, metadataTag);
                    break;
                case 1380401696: // 'RGB '
                    result = TransformFactory.createTransform(0, null, metadataTag);
                    break;
                default: {
                    throw new BridgeException();

                }
            }
        }

        if (result == null) {
            throw new LegacyBeta();
        }

        result.profile = profile;
        result.forward = forward;
        result.intent = intent;
        result.illuminant = new float[] { 0.9642f, 1.0f, 0.8249f }; // use D50 as PCS reference

        /*
         * If adaptation requested then create and initialize that
         */
        if (adapt) {
            // Created after the fields above are set, so the transform handed in already carries
            // its profile, direction and illuminant; it is consumed once, in prepare().
            result.adaptation = new ChromaticAdaptationImpl(profile, result);
        }

        return result;

    }

    /*
     * Apply adaptation scale and offset to the buffer, converting from and back to Lab if the PCS is Lab.
     */
    private void applyAdaptation(float[] buffer) {

        IccHeader header = this.profile.getHeader();

        // Scale and offset act on XYZ values, so a Lab PCS is converted to XYZ first and back
        // afterwards, using the converter pair that matches isLutBased().
        if (header.pcs == 1281450528L) { // 'Lab '
            if (this.isLutBased()) {
                LabXyzConverter.decodePcsLab(buffer, true, this.getIlluminant());
            } else {
                LabXyzConverter.labToXyzWithWhite(buffer, true, this.getIlluminant());
            }
        }

        // Per channel v' = scale * v + offset, floored at zero; e.g. X = 0.5 with the intent-0
        // forward values gives 0.5 * 0.9965153 + 0.0016800256 ≈ 0.49994.
        buffer[0] = ColorMath.clampNonNegative(this.scale[0] * buffer[0] + this.offset[0]);
        buffer[1] = ColorMath.clampNonNegative(this.scale[1] * buffer[1] + this.offset[1]);
        buffer[2] = ColorMath.clampNonNegative(this.scale[2] * buffer[2] + this.offset[2]);

        if (header.pcs == 1281450528L) { // 'Lab '
            if (this.isLutBased()) {
                LabXyzConverter.xyzToPcs(buffer, true, this.getIlluminant());
            } else {
                LabXyzConverter.xyzToLabWithWhite(buffer, true, this.getIlluminant());
            }
        }
    }

    /**
     * Fetch tone curve from profile for given {@code signature}.
     * 
     * This method is convenient to employ fetching of R, G and B curves.
     * 
     * @param signature tag signature of a TRC tag ('kTRC', 'rTRC', 'gTRC' or 'bTRC')
     * 
     * @return tag content
     * 
     * @throws PlainHandle if the tag is missing or is not a tone curve
     */
    public ToneCurve getCurve(int signature) {

        // obtain tag content
        TagType tag = this.profile.getTagData(signature);

        // check if its type is correct
        if (tag == null || !ValueConverter.isInstanceOfType(tag, ToneCurve.class)) {
            throw new PlainHandle();
        }

        return (ToneCurve) tag;
    }

    /**
     * Prepare pretransform of this {@link ColorTransform} instance.
     * 
     * Sets up the white point scaling for perceptual intent (pre-v4 profiles) or absolute colorimetric intent (media white against header illuminant), then applies the requested chromatic adaptation.
     */
    public void prepare() {

        // Intents 1 and 2 set no scaling here; for them needed becomes true only through the
        // adaptation step below.
        if (intent == 0) {

            // only profiles before version 4 with Lab or XYZ PCS that are not abstract
            if ((profile.getHeader().version & 0xFFFFFFFFL) < 0x04000000L && ColorMath.isLabOrXyzSpace(profile.getHeader().pcs)
                    && profile.getHeader().deviceClass != 1633842036L) { // 'abst'

                needed = true;

                // These describe the forward map v' = scale * v + offset that applyAdaptation
                // applies.
                scale[0] = 0.9965153f;
                scale[1] = 0.9965269f;
                scale[2] = 0.9965208f;

                offset[0] = 0.0016800256f;
                offset[1] = 0.0017365766f;
                offset[2] = 0.0014350219f;

                // Reverse uses the inverse affine map v = (v' - offset) / scale: scale becomes 1 /
                // scale and offset becomes -offset / scale, e.g. offset[0] ≈ -0.0016859.
                if (!forward) {

                    // invert
                    scale[0] = 1.0f / scale[0];
                    scale[1] = 1.0f / scale[1];
                    scale[2] = 1.0f / scale[2];

                    // Reads the reciprocal computed just above; placing these lines first would
                    // multiply by the forward scale instead.
                    offset[0] = -offset[0] * scale[0];
                    offset[1] = -offset[1] * scale[1];
                    offset[2] = -offset[2] * scale[2];

                }
            }

        } else if (intent == 3) {

            // media white point ('wtpt')
            TagType tag = profile.getTagData(2004119668);

            // A missing or non-XYZ media white tag makes absolute colorimetric impossible and
            // throws PlainHandle.
            if (tag == null || !ValueConverter.isInstanceOfType(tag, XyzTag.class)) {
                throw new PlainHandle();
            }

            // convenience
            XyzTag white = (XyzTag) tag;

            // scale only if media white differs from header illuminant and PCS is Lab or XYZ
            if (XYZNumber.valuesNotEqual(white.getXyz(), profile.getHeader().illuminant) && ColorMath.isLabOrXyzSpace(profile.getHeader().pcs)) {

                needed = true;

                // Media white over header illuminant, e.g. X 0.95 against 0.9642 gives ≈ 0.9853;
                // reverse uses the reciprocal.
                scale[0] = white.getXyz().x / profile.getHeader().illuminant.x;
                scale[1] = white.getXyz().y / profile.getHeader().illuminant.y;
                scale[2] = white.getXyz().z / profile.getHeader().illuminant.z;

                if (!forward) {

                    scale[0] = 1.0f / scale[0];
                    scale[1] = 1.0f / scale[1];
                    scale[2] = 1.0f / scale[2];

                }

                // no offset
                offset[0] = offset[1] = offset[2] = 0.0f;

            }
        }

        /*
         * If adaptation requested then create and initialize that
         */
        if (this.adaptation != null) {

            // adapt using current white
            this.adaptation.adapt(this.scale, this.offset);

            // use one stage
            this.adaptation = null;

            // mark needed
            this.needed = true;
        }
    }

    /**
     * Apply transform functional logic.
     * 
     * @param buffer color values, transformed in place
     */
    public abstract void transform(float[] buffer);

    /**
     * Get code of source color space.
     * 
     * @return source space code
     */
    public long getSourceSpace() {
        // Forward maps device space to PCS and reverse PCS to device; getTargetSpace returns the
        // other one of the pair.
        return forward ? profile.getHeader().colorSpace : profile.getHeader().pcs;
    }

    /**
     * Create inverted {@link ToneCurve} from the curve with the given TRC tag signature ('kTRC', 'rTRC', 'gTRC' or 'bTRC').
     * 
     * @param signature tag signature of TRC
     * 
     * @return inverted tone curve
     * 
     * @throws PlainHandle if {@code signature} is invalid
     */
    public ToneCurve sampleCurve(int signature) {

        // get original curve
        ToneCurve source = getCurve(signature);
        // The source is reset before its inverse is sampled; callers reset the returned curve
        // again before use.
        source.reset();

        /*
         * Tabulate the inverse curve
         */
        final int LIMIT = 2047;

        // 2048 samples at i / 2047 cover 0 to 1 inclusive; e.g. i = 1023 samples the inverse at ≈
        // 0.49976.
        ToneCurve result = new CurveTag();

        float[] values = new float[LIMIT + 1];

        result.setValues(values);

        // fill CLUT
        for (int i = 0; i <= LIMIT; i++) {
            values[i] = source.inverse(i / (float) LIMIT);
        }

        return result;
    }

    /**
     * Get code of target color space.
     * 
     * @return target space code
     */
    public long getTargetSpace() {
        return forward ? profile.getHeader().pcs : profile.getHeader().colorSpace;
    }

    /**
     * Return profile processed by this {@link ColorTransform}.
     * 
     * @return transform profile
     */
    public IccProfile getProfile() {
        return profile;
    }

    /**
     * Apply adaptation to the input values of a reverse transform.
     * 
     * @param buffer array to process
     */
    protected final void applyInputAdaptation(float[] buffer) {

        // Reverse input is PCS, so adaptation runs on the way in; forward transforms adapt on
        // output instead, so only the PCS side is ever adapted.
        if (!needed || forward) {
            return;
        }

        applyAdaptation(buffer);
    }

    /**
     * Check for forward color transform.
     * 
     * @return value of inner state flag
     */
    public boolean isForward() {
        return forward;
    }

    /**
     * Return intent index associated to this {@link ColorTransform} instance, in particular value of {@code intent} input given in {@link #create(IccProfile, boolean, int, boolean, boolean)}.
     * 
     * @return intent code
     */
    public int getIntent() {
        return intent;
    }

    /**
     * Apply adaptation to the output values of a forward transform.
     * 
     * @param buffer array to process
     */
    protected final void applyOutputAdaptation(float[] buffer) {

        // Forward output is the PCS side; reverse transforms were handled in applyInputAdaptation.
        if (!needed || !forward) {
            return;
        }

        applyAdaptation(buffer);
    }

    /**
     * Decide if transform is LUT-based or matrix/TRC.
     * 
     * @return {@code true} if transform is LUT-based, {@code false} if it is matrix/TRC
     */
    public boolean isLutBased() {
        // Matrix and gray transforms keep false; applyAdaptation uses this to pick its Lab/XYZ
        // converter pair.
        return false;
    }

    /**
     * Getter for illuminant used to dress on actual PCS connection space of lab/xyz types.
     * 
     * @return current illuminant
     */
    public float[] getIlluminant() {
        // Returns the internal array itself; writing to it changes the white used in later
        // conversions by this transform.
        return illuminant;
    }
}
