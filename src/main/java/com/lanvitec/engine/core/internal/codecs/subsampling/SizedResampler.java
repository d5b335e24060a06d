package com.lanvitec.engine.core.internal.codecs.subsampling;

/**
 * Converts pixel data between the full and the subsampled layout and reports the subsampled sizes.
 */
public interface SizedResampler {
    byte[] resample(byte[] row);
    /**
     * Bytes per subsampling block, which is the unit these classes call a row.
     */
    int getOutputRowBytes();
    /**
     * Total subsampled bytes. resample requires at least this many input bytes.
     */
    long getOutputSize();
}
