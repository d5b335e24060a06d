/*
 * Maps a resampler kind to a new PixelTransform: kind 1 gives a KernelResampler with Lanczos
 * weights, and kind 2 gives an ImagePacker.
 */
package app.geometry.util;

/**
 * Makes the resampler ImageScalerSelector picks by kind: 1 the Lanczos kernel resampler (scale
 * ratios below 3), 2 the image packer, which resamples with the same kernel and then refines the
 * pixels by its edge-aware surface interpolation (larger ratios). Any other kind gives null.
 */
final class ResamplerFactory {
    PixelTransform createResampler(int kind) {
        switch (kind) {
            case 1:
                return new KernelResampler(new LanczosWeights());
            case 2:
                return new ImagePacker();
            default:
                // Any other kind, including 0 or a negative number, yields null, which callers
                // must check for.
                return null;
        }
    }
}
