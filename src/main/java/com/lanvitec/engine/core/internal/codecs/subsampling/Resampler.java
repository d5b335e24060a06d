package com.lanvitec.engine.core.internal.codecs.subsampling;

/**
 * Converts pixel data between the full and the subsampled layout.
 */
public interface Resampler {
    /**
     * The implementations shown here treat the argument as the whole image and may return the
     * input array itself.
     */
    byte[] resample(byte[] data);
}
