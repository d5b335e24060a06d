/*
 * Rescales a three-channel stage in place so that the profile header's illuminant maps to the
 * transform's illuminant. Both whites are read on every call. If either white is missing, or a
 * source component is zero, the arrays are left untouched. Otherwise each channel is multiplied or
 * divided by the ratio of the two whites, depending on the transform's direction.
 */
package chromatic;

import colortransform.ColorTransform;
import icc.profile.IccProfile;
import icc.profile.XYZNumber;

/**
 * Adapts PCS values from the profile's header illuminant to the transform's reference white by
 * scaling X, Y and Z by the ratio of the two whites (von Kries scaling in XYZ, the only form the
 * per-channel stage can hold). When both whites are equal (a D50 profile) nothing changes.
 */
public class ChromaticAdaptationImpl implements ChromaticAdaptation {
    private final IccProfile profile;
    private final ColorTransform transform;

    public ChromaticAdaptationImpl(IccProfile profile, ColorTransform transform) {
        this.profile = profile;
        this.transform = transform;
    }

    @Override
    public void adapt(float[] scale, float[] offset) {
        XYZNumber source = this.profile.getHeader().illuminant;
        float[] target = this.transform.getIlluminant();
        // A zero source component would make the ratio infinite, so in that case the stage is left
        // as it is.
        if (source == null || target == null || source.x == 0 || source.y == 0 || source.z == 0) {
            return;
        }
        float[] ratio = {target[0] / source.x, target[1] / source.y, target[2] / source.z};
        if (scale[0] == 0 && scale[1] == 0 && scale[2] == 0) {
            // No white-point stage was set up (intents 1 and 2): start from the identity.
            for (int i = 0; i < 3; i++) {
                scale[i] = 1.0f;
                offset[i] = 0.0f;
            }
        }
        // Example with ratio 1.25 (target 1.0 over source 0.8) and a stage of scale 2, offset 0.1.
        // Forward gives 2.5 and 0.125. Backward gives 1.6 and leaves the offset at 0.1, because
        // dividing the input does not touch the added term.
        for (int i = 0; i < 3; i++) {
            if (this.transform.isForward()) {
                // Adaptation after the stage: r * (scale * v + offset).
                scale[i] *= ratio[i];
                offset[i] *= ratio[i];
            } else {
                // Adaptation before the stage: scale * (v / r) + offset.
                scale[i] /= ratio[i];
            }
        }
    }
}
