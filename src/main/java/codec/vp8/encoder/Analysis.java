/*
 * Holds the starting point of a quality search. configure derives the kind of target, a clamped
 * starting quality and a first step from the options, and the getters hand them to whatever drives
 * the search.
 */
package codec.vp8.encoder;

import webp.encode.frames.EncoderOptions;

/**
 * The state of the search for the quality that meets a target size or PSNR: the quality to try
 * next, the step of the search, and whether the target is a size.
 */
public class Analysis {
    private boolean sizeSearch;
    private double score;
    private double complexity;

    public Analysis() {
    }

    /**
     * Starts a search from the options: for a size when a target size is set, else for the PSNR;
     * the first quality is the options' quality and the first step 10.
     */
    public final void configure(EncoderOptions options) {
        sizeSearch = options.targetSize != 0;
        // The starting quality is clamped to 0..100: a target quality of 120 starts at 100, and
        // one of -5 starts at 0.
        score = Math.max(0.0, Math.min(100.0, options.targetQuality));
        complexity = 10.0;
    }

    /** The step that the next quality moves by. */
    public final double getComplexity() {
        return complexity;
    }

    /** The quality to try, 0..100. */
    public final double getScore() {
        return score;
    }

    /** True when the search aims at a size (rather than a PSNR). */
    public final boolean isReady() {
        return sizeSearch;
    }
}
