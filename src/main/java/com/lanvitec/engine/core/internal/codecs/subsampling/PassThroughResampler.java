/*
 * Resampler that returns its input array unchanged, chosen by the factories when no subsampling
 * applies.
 */
package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.chart.settings.ImageFileDirectory;

final class PassThroughResampler extends SubsamplingBase implements Resampler {
    public PassThroughResampler(ImageFileDirectory options) {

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
}
