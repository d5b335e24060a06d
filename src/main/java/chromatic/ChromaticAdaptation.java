package chromatic;

/**
 * A chromatic adaptation folded into a colour transform's per-channel stage v' = scale * v +
 * offset (three channels).
 */
public interface ChromaticAdaptation {
    /** Folds the adaptation into scale and offset, which are changed in place. */
    void adapt(float[] scale, float[] offset);
}
