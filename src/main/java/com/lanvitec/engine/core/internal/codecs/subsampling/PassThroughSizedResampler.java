package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.chart.settings.ImageFileDirectory;

final class PassThroughSizedResampler extends SubsamplingBase implements SizedResampler {
    public PassThroughSizedResampler(ImageFileDirectory options) {

        super(options);
    }

    /**
     * Pass through data
     *
     */
    @Override
    public byte[] resample(byte[] data) {
        return data;
    }

    /**
     * Returns number of bytes in a pixel.
     */
    @Override
    public int getBytesPerBlock() {
        // Returns extraChannels + 3 bytes per pixel. With one extra channel this is 4.
        return extraChannels + 1 + 2;
    }

    /**
     * Gets the output size.
     *
     * @return The output size.
     */
    @Override
    public long getOutputSize() {
        // Uses the directory's width and length. A 4x2 image with no extras gives 24.
        return (long) imageWidth * imageHeight * getBytesPerBlock();
    }


}
