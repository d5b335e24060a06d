/*
 * Registers the resampler options once, when the class is initialised; the private constructor
 * stops any instance from being created.
 */
package app.geometry.util;

import app.fax.tasks.BitFlags;

public final class ResamplerRegistry extends BitFlags {
    static {
        BitFlags.register(new ResamplerOption(ResamplerRegistry.class, Integer.class));
    }

    private ResamplerRegistry() {
    }
}
