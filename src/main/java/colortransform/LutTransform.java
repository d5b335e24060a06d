/*
 * Runs the LUT stages of a CurveBasedTag on a float buffer in place. prepare() must run before
 * transform(): it sets up the base adaptation, fills the three curve arrays from the tag and
 * computes the CLUT offsets. transform() runs the base input adaptation, then optional gamut
 * clipping, then a sequence of matrix, curve and CLUT stages, then the base output adaptation. The
 * stage order depends on lut.isInputLayout(), on the tag's class and channel counts, and on which
 * parts are present.
 */
package colortransform;

import icc.tags.CurveBasedTag;
import icc.tags.Lut8Tag;
import icc.tags.Lut8V2Tag;
import icc.tags.TagType;
import icc.tags.ToneCurve;
import image.clut.ColorLut;
import image.clut.ColorMatrix;
import a.a.a.x5.b.a.convert.ValueConverter;
import color.transform.ColorMath;
import runtime.shims.PlainBlock;

/**
 * Class to produce 3- or 4-component multichannel LUT color transformations.
 */
final class LutTransform extends ColorTransform {

    /**
     * Holds the tag coerced in the constructor; prepare() rejects a null value, while transform()
     * and isLutBased() read it without a check.
     */
    private CurveBasedTag lut;

    /**
     * Filled by prepare() from getCurvesC(); note that the names do not follow the tag's letters,
     * since the A curves land in outputCurves and the B curves in clutCurves.
     */
    private ToneCurve[] inputCurves;
    private ToneCurve[] clutCurves;
    private ToneCurve[] outputCurves;

    /**
     * Only whether the gamut tag was null matters; its content is not passed on, so every non-null
     * tag gives the same default clipper.
     */
    private TransformFactory pcsAdapter = null; // gamut clipping

    /**
     * Create a LUT color transform.
     * 
     * @param clut color CLUT
     * @param ada gamut mapping tag; when not {@code null}, values are clipped to the gamut
     */
    public LutTransform(TagType clut, TagType ada) {

        this.lut = ValueConverter.coerce(clut, CurveBasedTag.class);

        // All three stay null until prepare(), so a transform() before prepare() skips every curve
        // stage.
        this.inputCurves = this.clutCurves = this.outputCurves = null;

        if (ada != null) {
            this.pcsAdapter = new TransformFactory();
        }
    }

    /*
     * Apply multivariable interpolation to triplet
     */
    private static void applyStage(float[] buffer, ColorLut clut) {

        // A missing CLUT skips this stage and leaves the buffer as it was.
        if (clut == null) {
            return;
        }

        clut.evaluate(buffer);

    }

    /*
     * Apply matrix stage if not null
     */
    private static void applyMatrixStage(float[] buffer, ColorMatrix matrix) {

        // A missing matrix skips this stage, as with the CLUT.
        if (matrix == null) {
            return;
        }

        matrix.apply(buffer);

    }

    /*
     * Apply curves to the first n components if not null
     */
    private static void applyCurves(float[] buffer, ToneCurve[] curves, int n) {

        // A null curve set counts as an absent stage, which the stage chains below rely on.
        if (curves == null) {
            return;
        }

        // Only the first n components are touched; the curves array must hold at least n entries,
        // so a 4-channel count with 3 curves would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < n; i++) {

            // Every curve result passes through ColorMath.clampUnit before it is stored back.
            buffer[i] = ColorMath.clampUnit(curves[i].evaluate(buffer[i]));

        }
    }

    /*
     * Control and reset utility
     */
    private static ToneCurve[] prepareCurves(ToneCurve[] curves) {

        // Null goes through unchanged, so a tag without that curve set leaves the field null.
        if (curves == null) {
            return curves;
        }

        for (int i = 0; i < curves.length; i++) {
            // Each curve is reset once here, before any evaluate() call in transform().
            curves[i].reset();
        }

        return curves;
    }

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
         * Load TRCs to apply on components
         */
        if (this.lut == null) {
            // Fails before any curve field is set, so a bad tag is reported at preparation time
            // rather than mid-transform.
            throw new PlainBlock();
        }

        // prepare curves for actual use
        this.outputCurves = prepareCurves(this.lut.getCurvesA());
        this.inputCurves = prepareCurves(this.lut.getCurvesC());
        this.clutCurves = prepareCurves(this.lut.getCurvesB());

        // ajust CLUT if required
        if (this.lut.getClut() != null) {
            // Offsets are computed once per prepare(), not per pixel in applyStage.
            this.lut.getClut().computeOffsets();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void transform(float[] buffer) {

        /*
         * First apply eventual illuminant adaptation
         */
        applyInputAdaptation(buffer);

        /*
         * Now possibly apply gamut mapping
         */
        if (this.pcsAdapter != null) {
            // Clipping runs after the input adaptation and before the first LUT stage, so it sees
            // adapted values.
            this.pcsAdapter.adapt(buffer);
        }

        // Both branches read the same three curve arrays; they differ in stage order and in which
        // curve set opens and closes the chain.
        if (this.lut.isInputLayout()) {

            // Channel counts are masked with 0xff to read them as unsigned; a stored byte of -1
            // gives 255, not -1.
            if (ValueConverter.isInstanceOfType(this.lut, Lut8V2Tag.class) || ValueConverter.isInstanceOfType(this.lut, Lut8Tag.class)) {

                applyMatrixStage(buffer, this.lut.getTable());
                applyCurves(buffer, this.inputCurves, this.lut.getInputChannels() & 0xff);
                applyStage(buffer, this.lut.getClut());
                applyCurves(buffer, this.outputCurves, this.lut.getOutputChannels() & 0xff);

            } else {
                // With more than three output channels, only the full chain and the
                // curves–CLUT–curves chain are tried; if neither matches, the buffer passes
                // through with no LUT stage.
                if ((this.lut.getOutputChannels() & 0xff) > 3) {

                    if (this.inputCurves != null && this.lut.getTable() != null && this.clutCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.inputCurves, this.lut.getInputChannels() & 0xff);
                        // Inside this branch an output count of 3 cannot occur, so only a
                        // three-entry clutCurves array lets the matrix run.
                        if ((this.lut.getOutputChannels() & 0xff) == 3 || this.clutCurves.length == 3) {
                            applyMatrixStage(buffer, this.lut.getTable());
                        }
                        // The B curves here use the input channel count, as in the full chain of
                        // the sibling branch.
                        applyCurves(buffer, this.clutCurves, this.lut.getInputChannels() & 0xff);

                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.outputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.inputCurves, this.lut.getInputChannels() & 0xff);
                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.outputCurves, this.lut.getOutputChannels() & 0xff);
                    }

                } else {

                    // With three or fewer output channels, four layouts are tried in order; the
                    // first whose parts are all present wins.
                    if (this.inputCurves != null && this.lut.getTable() != null && this.clutCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.inputCurves, this.lut.getInputChannels() & 0xff);
                        if ((this.lut.getOutputChannels() & 0xff) == 3 || this.clutCurves.length == 3) {
                            applyMatrixStage(buffer, this.lut.getTable());
                        }
                        applyCurves(buffer, this.clutCurves, this.lut.getInputChannels() & 0xff);

                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.outputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.inputCurves, this.lut.getInputChannels() & 0xff);
                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.outputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null && this.lut.getTable() != null && this.clutCurves != null) {
                        applyCurves(buffer, this.inputCurves, this.lut.getInputChannels() & 0xff);
                        if ((this.lut.getOutputChannels() & 0xff) == 3 || this.clutCurves.length == 3) {
                            applyMatrixStage(buffer, this.lut.getTable());
                        }
                        // In this chain without a CLUT, the B curves use the output channel count
                        // instead of the input count.
                        applyCurves(buffer, this.clutCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null) {
                        // When only the C curves exist, they are applied with the output channel
                        // count.
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);
                    }
                }
            }

        } else {

            // The 8-bit tags still start with the matrix, but the A curves now come first with the
            // input count and the C curves last with the output count.
            if (ValueConverter.isInstanceOfType(this.lut, Lut8V2Tag.class) || ValueConverter.isInstanceOfType(this.lut, Lut8Tag.class)) {

                applyMatrixStage(buffer, this.lut.getTable());
                applyCurves(buffer, this.outputCurves, this.lut.getInputChannels() & 0xff);
                applyStage(buffer, this.lut.getClut());
                applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);

            } else {
                // This layout branches on the input channel count instead of the output count.
                if ((this.lut.getInputChannels() & 0xff) > 3) {

                    if (this.inputCurves != null && this.lut.getTable() != null && this.clutCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        // The full chain runs the forward layout's stages in reverse: A curves,
                        // CLUT, B curves, optional matrix, then C curves.
                        applyCurves(buffer, this.outputCurves, this.lut.getInputChannels() & 0xff);
                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.clutCurves, this.lut.getOutputChannels() & 0xff);
                        if ((this.lut.getOutputChannels() & 0xff) == 3 || this.clutCurves.length == 3) {
                            applyMatrixStage(buffer, this.lut.getTable());
                        }
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.outputCurves, this.lut.getInputChannels() & 0xff);
                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);
                    }

                } else {

                    if (this.inputCurves != null && this.lut.getTable() != null && this.clutCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.outputCurves, this.lut.getInputChannels() & 0xff);
                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.clutCurves, this.lut.getInputChannels() & 0xff);
                        if ((this.lut.getOutputChannels() & 0xff) == 3 || this.clutCurves.length == 3) {
                            applyMatrixStage(buffer, this.lut.getTable());
                        }
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null && this.lut.getClut() != null && this.outputCurves != null) {
                        applyCurves(buffer, this.outputCurves, this.lut.getInputChannels() & 0xff);
                        applyStage(buffer, this.lut.getClut());
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null && this.lut.getTable() != null && this.clutCurves != null) {
                        // This chain has no CLUT, so it opens with the B curves and the A curves
                        // are never used.
                        applyCurves(buffer, this.clutCurves, this.lut.getInputChannels() & 0xff);
                        if ((this.lut.getOutputChannels() & 0xff) == 3 || this.clutCurves.length == 3) {
                            applyMatrixStage(buffer, this.lut.getTable());
                        }
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);

                    } else if (this.inputCurves != null) {
                        applyCurves(buffer, this.inputCurves, this.lut.getOutputChannels() & 0xff);
                    }
                }
            }
        }

        /*
         * Apply output adaptation
         */
        applyOutputAdaptation(buffer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isLutBased() {
        // The base applyAdaptation reads this to choose between the decodePcsLab/xyzToPcs and the
        // labToXyzWithWhite/xyzToLabWithWhite conversions for a Lab PCS.
        return this.lut.isMultiChannel();
    }
}
