package com.lanvitec.engine.core.internal.codecs.subsampling;

/**
 * Converts pixel data between the full and the subsampled layout and reports the subsampled sizes.
 */
public interface SizedResampler {
    byte[] resample(byte[] data);
    /**
     * Bytes per subsampling block.
     */
    int getBytesPerBlock();
    /**
     * Total subsampled bytes. resample requires at least this many input bytes.
     */
    long getOutputSize();
}
