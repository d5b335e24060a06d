/*
 * Runs pixels through the stages of a tag coerced to a ClutTable: up to three tone-curve sets, an
 * optional matrix stage and an optional interpolator. init reads the curve sets once, drops any
 * set made only of identity curves, and precomputes the interpolator offsets. transform then
 * applies the stages in one order for input-space tables and in the reverse order otherwise.
 */
package app.color.transform;

import app.value.TypeCasts;

final class TransformPipeline extends ColorTransform2 {
    private ClutTable stages;
    private ToneCurve[] preCurves;
    private ToneCurve[] postCurves;
    private ToneCurve[] midCurves;

    public TransformPipeline(TagType tag) {
        // If this leaves stages null, init throws VersionTriple.
        stages = TypeCasts.coerceTo(tag, ClutTable.class);
        preCurves = null;
        postCurves = null;
        midCurves = null;
    }

    private static void applyStage(float[] pixels, Stage stage) {
        if (stage != null) stage.apply(pixels);
    }

    private static void applyMatrix(float[] pixels, ClutInterpolator matrix) {
        if (matrix != null) matrix.interpolate(pixels);
    }

    /**
     * Curve i maps channel i, so pixels needs at least curves.length entries.
     */
    private static void applyCurves(float[] pixels, ToneCurve[] curves) {
        if (curves != null) {
            for (int i = 0; i < curves.length; i++) {
                pixels[i] = curves[i].evaluate(pixels[i]);
            }
        }
    }

    /**
     * Returns null when every curve is identity, or when the array is null or empty, so
     * applyCurves skips the step. Example: three identity curves give null, while one non-identity
     * curve keeps all three.
     */
    private static ToneCurve[] trimCurves(ToneCurve[] curves) {
        if (curves == null) return null;
        for (ToneCurve curve : curves) {
            if (!curve.isIdentity()) return curves;
        }
        return null;
    }

    @Override
    public final void init() {
        super.init();

        if (stages == null) throw new VersionTriple();
        // The mapping is first table to preCurves, third to postCurves and second to midCurves;
        // transform relies on this.
        preCurves = trimCurves(stages.peekFirstTable());
        postCurves = trimCurves(stages.peekThirdTable());
        midCurves = trimCurves(stages.peekSecondTable());

        if (stages.getInterpolator() != null) {
            stages.getInterpolator().computeOffsets();
        }
    }

    @Override
    public final void transform(float[] pixels) {
        applyIfForward(pixels);
        // Reverses the order of the other branch, except that the matrix stage and mid curves run
        // only when there are three output channels.
        if (stages.isInputSpace()) {
            applyCurves(pixels, postCurves);
            if (stages.getOutputChannels() == 3) {
                applyStage(pixels, stages.peekMatrix());
                applyCurves(pixels, midCurves);
            }
            applyMatrix(pixels, stages.getInterpolator());
            applyCurves(pixels, preCurves);
        }
        else {
            applyCurves(pixels, preCurves);
            applyMatrix(pixels, stages.getInterpolator());
            applyCurves(pixels, midCurves);
            applyStage(pixels, stages.peekMatrix());
            applyCurves(pixels, postCurves);
        }
        applyIfInverse(pixels);
    }

    @Override
    public final boolean requiresXyzInput() {
        return stages.usesCustomMatrix();
    }
}
