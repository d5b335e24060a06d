/*
 * Names three resampler options with flag values 0, 1 and 2.
 */
package app.geometry.util;

import app.fax.tasks.BitFlags;

final class ResamplerOption extends BitFlags.WideFlags {
    ResamplerOption(Class enumClass, Class bitFlagsClass) {
        super(enumClass, bitFlagsClass);
        addValue("Adaptive", 0L);
        addValue("Lanczos3", 1L);
        addValue("Wbrf", 2L);
    }
}
