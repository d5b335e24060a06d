/*
 * Base class for transforms between a profile's device color space and its connection space.
 * create chooses the tag for the direction and intent, checks the header color spaces and builds
 * the concrete subclass through ProfileElement.createTransform. It then stores the profile,
 * direction and intent, which every later call reads. prepare must run before transform; it sets
 * the optional scale and offset correction. Subclass transform methods call applyPreCorrection
 * first and applyPostCorrection last, so the correction always acts on the connection-space side
 * of the data. getCurve and sampleCurve supply the tone curves that subclasses use.
 */
package a.a.a.x5.b.a.icc;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Converts colors between profile formats.
 */
abstract class ColorTransform {

    private IccProfileReader profile; // Profile used for this transform.
    private boolean inverse; // Indicates direction of conversion.
    private int renderingIntent; // Indicates desired rendering intent.
    private boolean hasCorrection = false; // Indicates presence of correction values.
    /**
     * scale and offset hold values only when hasCorrection is true; prepare fills them.
     */
    private float[] scale = new float[3]; // Scaling for correction.
    private float[] offset = new float[3]; // Offset for correction.

    /**
     * Creates a transform between a device space and a connection space.
     * @param profile Transform information.
     * @param inverse The direction of the transform.
     * @param renderingIntent The desired rendering intent.
     * @return The transform that defines the correct processing.
     */
    public static ColorTransform create(IccProfileReader profile, boolean inverse, int renderingIntent) {
        ColorTransform transform;
        // kind is passed to createTransform. It stays 1 unless the device color space is one of
        // the two values handled below.
        int kind = 1;
        // Intent 3 reads the tags of intent 1.
        int intent = (renderingIntent == 3) ? 1 : renderingIntent;
        TagType tag;
        if (inverse) {
            // Device to connection space, using the 'A2B0' based tag for the intent.
            tag = profile.getTag(ValueConverter.toIntByType(ValueConverter.toUnsignedLongByType(1093812784L, 10)
                    + ValueConverter.toUnsignedLongByType((long) intent, 10), 10));
            if (tag == null) {
                tag = profile.getTag(1093812784);
            }
            if (tag == null) {
                transform = null;
            } else {
                // Only the listed device color spaces are accepted; any other throws
                // UnsupportedFormatException before a transform is built.
                switch (profile.getHeader().colorSpace) {
                    case 860048466:
                    case 1129142560:
                    case 1212961568:
                    case 1213421088:
                    case 1281450528:
                    case 1282766368:
                    case 1380401696:
                    case 1482250784:
                    case 1497588338:
                    case 1501067552:
                        break;
                    case 876825682:
                    case 1129142603:
                        kind = 2;
                        break;
                    default:
                        throw new UnsupportedFormatException(StringUtils2.formatMessage("Not supported ColorSpace: {0}", profile.getHeader().colorSpace));
                }
                transform = ProfileElement.createTransform(kind, tag);
            }
        } else {
            // Connection space to device, using the 'B2A0' based tag for the intent.
            tag = profile.getTag(ValueConverter.toIntByType(ValueConverter.toUnsignedLongByType(1110589744L, 10)
                    + ValueConverter.toUnsignedLongByType((long) intent, 10), 10));
            if (tag == null) {
                tag = profile.getTag(1110589744);
            }
            if (tag == null) {
                transform = null;
            } else {
                int pcs = profile.getHeader().pcs;
                // In this direction the connection space must be one of these two values, and kind
                // always stays 1.
                if (pcs != 1281450528 && pcs != 1482250784) {
                    throw new UnsupportedFormatException(StringUtils2.formatMessage("Wrong ColorSpace: {0}",
                            profile.getHeader().pcs));
                }
                transform = ProfileElement.createTransform(kind, tag);
            }
        }

        // No lookup table tag: fall back to the gray or the matrix model.
        if (tag == null) {
            // This is reached only when neither tag exists. The header color space then selects
            // kind 6 or kind 0 with no tag, and any other color space throws
            // InvalidProfileException.
            switch (profile.getHeader().colorSpace) {
                case 1196573017:
                    transform = ProfileElement.createTransform(6, null);
                    break;
                case 1380401696:
                    transform = ProfileElement.createTransform(0, null);
                    break;
                default:
                    throw new InvalidProfileException();
            }
        }
        // A null from createTransform in any branch ends here as UnsupportedTagException.
        if (transform == null) {
            throw new UnsupportedTagException();
        }
        // These fields are set only after construction. Subclass prepare and transform read them
        // through getProfile and isInverse, so those must not be called before create returns.
        transform.profile = profile;
        transform.inverse = inverse;
        transform.renderingIntent = renderingIntent;
        return transform;
    }

    /**
     * Applies the scale and offset correction. Lab connection space values are
     * converted to XYZ before and back to Lab after the correction.
     * @param data The transformed data to be corrected.
     */
    private void applyCorrection(float[] data) {
        // With this connection-space value, the data is converted to XYZ before scaling and back
        // afterward, so scale and offset always act on XYZ numbers. usesMatrixCorrection picks
        // which pair of Lab conversions is used.
        if (profile.getHeader().pcs == 1281450528) {
            if (this.usesMatrixCorrection()) {
                LabConverter.labV2ToXyz(data, false);
            } else {
                LabConverter.labToXyz(data, false);
            }
        }
        // A negative result is raised to zero by clampNonNegative.
        data[0] = ProfileElement.clampNonNegative(data[0] * scale[0] + offset[0]);
        data[1] = ProfileElement.clampNonNegative(data[1] * scale[1] + offset[1]);
        data[2] = ProfileElement.clampNonNegative(data[2] * scale[2] + offset[2]);
        if (profile.getHeader().pcs == 1281450528) {
            if (this.usesMatrixCorrection()) {
                LabConverter.xyzToLegacyLab(data, false);
            } else {
                LabConverter.xyzToLab(data, false);
            }
        }
    }

    /**
     * Prepares for the transform by setting up the correction values for the
     * rendering intent.
     */
    public void prepare() {
        // Only intents 0 and 3 set up a correction; other intents leave hasCorrection false.
        switch (renderingIntent) {
            case 0:
                // Profiles older than version 4 get a fixed scale and offset.
                if (ValueConverter.toUnsignedLongByType(profile.getHeader().version, 10) < 0x04000000L) {
                    hasCorrection = true;
                    scale[0] = 0.9965153F;
                    scale[1] = 0.9965269F;
                    scale[2] = 0.9965208F;
                    offset[0] = 0.0016800256F;
                    offset[1] = 0.0017365766F;
                    offset[2] = 0.0014350219F;
                    // The reverse direction applies the inverse map: if y = s·x + o, then x = y/s
                    // − o/s. scale is inverted first, and then offset is multiplied by the new
                    // −scale. Example: s = 0.9965153 gives a scale of about 1.003497 and an offset
                    // of about −0.0016859.
                    if (inverse == false) {
                        scale[0] = 1.0F / scale[0];
                        scale[1] = 1.0F / scale[1];
                        scale[2] = 1.0F / scale[2];
                        offset[0] *= -scale[0];
                        offset[1] *= -scale[1];
                        offset[2] *= -scale[2];
                    }
                }
                break;
            case 3:
                // Scale by the media white point ('wtpt') relative to the header illuminant.
                TagType tag = profile.getTag(2004119668);
                // A missing tag, or one that is not an XyzTagType, makes intent 3 unusable and
                // throws.
                if (tag == null || ValueConverter.isInstanceOfType(tag, XyzTagType.class) == false) {
                    throw new ColorProfileException();
                }

                XyzTagType whiteTag = (XyzTagType) tag;
                if(XyzValue.notEqual(whiteTag.getXyz(), profile.getHeader().illuminant)) {
                    hasCorrection = true;
                    // Each factor is the white point's component divided by the illuminant's
                    // component. It is applied only when the two differ according to
                    // XyzValue.notEqual.
                    scale[0] = whiteTag.getXyz().x / profile.getHeader().illuminant.x;
                    scale[1] = whiteTag.getXyz().y / profile.getHeader().illuminant.y;
                    scale[2] = whiteTag.getXyz().z / profile.getHeader().illuminant.z;
                    if (inverse == false) {
                        scale[0] = 1.0F / scale[0];
                        scale[1] = 1.0F / scale[1];
                        scale[2] = 1.0F / scale[2];
                    }
                    offset[0] = 0;
                    offset[1] = 0;
                    offset[2] = 0;
                }
                break;
        }
    }

    /**
     * Transforms color components from source space to target space.
     * @param data The input/output data, starting with input values and ending
     * with output values, in the space corresponding to the current direction.
     */
    public abstract void transform(float[] data);

    /**
     * @return the source space of this transform.
     */
    public final int getSourceSpace() {
        // When inverse is true the source is the device color space; otherwise it is the
        // connection space. getTargetSpace returns the opposite.
        return inverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
    }

    /**
     * Applies correction before the transform if necessary.
     * @param data The input/output data, starting with input values and ending
     * with output values, in the space corresponding to the current direction.
     */
    protected final void applyPreCorrection(float[] data) {
        // In the forward direction the input data is in connection space, so the correction runs
        // before the transform.
        if (hasCorrection && inverse == false) {
            applyCorrection(data);
        }
    }

    /**
     * @return the target space of this transform.
     */
    public final int getTargetSpace() {
        return inverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
    }

    /**
     * Applies correction after the transform if necessary.
     * @param data The input/output data, starting with input values and ending
     * with output values, in the space corresponding to the current direction.
     */
    protected final void applyPostCorrection(float[] data) {
        // In the inverse direction the output is in connection space, so the correction runs after
        // the transform.
        if (hasCorrection && inverse) {
            applyCorrection(data);
        }
    }

    /**
     * @return the profile used for this transform.
     */
    public final IccProfileReader getProfile() {
        return profile;
    }

    /*
     * @return the direction of the transform.
     */
    public final boolean isInverse() {
        return inverse;
    }

    /**
     * @return the boolean value indicating which Lab conversion the correction uses.
     */
    public boolean usesMatrixCorrection() {
        // The base class returns false, so applyCorrection uses labToXyz and xyzToLab unless a
        // subclass overrides this.
        return false;
    }

    /**
     * Retrieve a tone curve of the specified type from the current profile.
     * @param tagSignature The signature of the tag whose curve data is needed.
     * @return the curve; throws if it is missing or not a curve.
     */
    public final ToneCurve getCurve(int tagSignature) {
        // A missing tag or a tag that is not a ToneCurve throws ColorProfileException.
        TagType tag = profile.getTag(tagSignature);
        if (tag == null || ValueConverter.isInstanceOfType(tag, ToneCurve.class) == false) {
            throw new ColorProfileException();
        }
        return (ToneCurve) tag;
    }

    /**
     * Samples a reverse-direction curve of any type to a table.
     * @param tagSignature The signature of the tag whose curve data is needed.
     * @return a curve sampled as a table.
     */
    public final ToneCurve sampleCurve(int tagSignature) {
        // Each entry i holds curve.inverse(i/2047), so entry 0 inverts 0 and entry 2047 inverts 1.
        // Evaluating the returned table then gives a linear interpolation of the inverse curve.
        // Each entry costs one bisection search over the original curve.
        ToneCurve curve = getCurve(tagSignature);
        ToneCurve table = new TableToneCurve();
        table.setPoints(new float[2048]);
        for (int i = 0; i < 2048; i++) {
            table.getPoints()[i] = curve.inverse(i / 2047.0F);
        }
        return table;
    }
}
