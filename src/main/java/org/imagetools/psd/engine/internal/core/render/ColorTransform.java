/*
 * Converts one region: it picks the destination profile and wraps both profile streams. It then
 * builds and configures a CachedConverter from the header's dimensions and the two colour models,
 * converts the pixels, and releases the profile streams.
 */
package org.imagetools.psd.engine.internal.core.render;

import app.geometry.util.IccProfiles;
import app.geometry.util.StreamRegistry;
import app.imaging.ColorModel2;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;
import app.psd.stream.ScratchStreamSource;
import image.pixel.convert.CachedConverter;

/**
 * Converts decoded PSD pixels between colour models through ICC profiles, as the decoder's row
 * path does with its channel and default maps.
 */
public final class ColorTransform {
    private ColorTransform() {
    }

    /**
     * Converts the region of input, interleaved in inputModel, into output in outputModel: from the
     * input profile to the output profile, or to sRGB when no output profile is given. Both
     * buffers hold whole rows of the image the header describes.
     */
    public static void apply(IntRect region, byte[] input, byte[] output, ScratchStreamSource inputProfile,
            ScratchStreamSource outputProfile, ColorModel2 inputModel, ColorModel2 outputModel, Object userData,
            PsdHeader header) {
        // A null outputProfile falls back to the sRGB profile from IccProfiles; inputProfile has
        // no such fallback.
        ScratchStreamSource target = outputProfile != null ? outputProfile : IccProfiles.loadSrgbProfile();
        SeekableStream source = new SeekableStream(inputProfile.getStream());
        SeekableStream destination = new SeekableStream(target.getStream());
        try {
            CachedConverter converter = new CachedConverter();
            // Row sizes are the image width times each model's channel count; a 100-pixel-wide
            // four-channel input gives 100 × 4 = 400.
            converter.initialize(header.getWidth(), header.getHeight(), header.getWidth() * inputModel.getChannelCount(),
                    null, inputModel, region, null, outputModel, header.getWidth() * outputModel.getChannelCount(), 0,
                    null, null, 0, userData);
            converter.configure(source, destination, true, true);
            // Both buffers are read and written from offset 0.
            converter.convert(region, input, 0, output, 0);
        } finally {
            // The finally block releases both streams even when the conversion throws.
            StreamRegistry.releaseStream(source);
            StreamRegistry.releaseStream(destination);
        }
    }
}
