/*
 * Builds a BufferedImage from the strip's rows and encodes it as JPEG through ImageIO, giving one
 * self-contained stream per strip.
 */
package app.media.core.imaging.formats.internal.rle;

import app.chart.settings.ImageFileDirectory;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes strips compressed with JPEG (TIFF compression 6 and 7): each strip a complete baseline
 * JPEG stream of its rows, from 8-bit grey (one sample) or RGB (three samples, in that order).
 */
public class JpegStripLoader extends CompressingStripLoader {

    public JpegStripLoader(ImageFileDirectory directory, int width, int height) {
        super(directory, width, height);
    }

    @Override
    protected byte[] compress(byte[] strip, int length, int rows) {
        int width = getDefaultRed();
        // Samples per pixel are read as an unsigned 16-bit value and taken as at least 1. A value
        // of 1 means grey; anything more is treated as RGB taken from the first three samples of
        // each pixel.
        int samples = Math.max(1, getOptions().getSamplesPerPixel() & 0xFFFF);
        int rowBytes = width * samples;
        // The row count is clipped to the rows the strip holds and is never below 1: width 100,
        // three samples and 900 bytes give at most 3 rows.
        rows = Math.max(1, Math.min(rows, length / Math.max(1, rowBytes)));
        BufferedImage image = new BufferedImage(width, rows, samples == 1 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * rowBytes + x * samples;
                if (samples == 1) {
                    image.getRaster().setSample(x, y, 0, strip[p] & 0xFF);
                } else {
                    image.setRGB(x, y, (strip[p] & 0xFF) << 16 | (strip[p + 1] & 0xFF) << 8 | (strip[p + 2] & 0xFF));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // ImageIO.write returns false when no writer handles the format, and that case is
            // turned into an exception rather than an empty strip.
            if (!ImageIO.write(image, "jpeg", out)) {
                throw new IOException("No JPEG writer is available.");
            }
        } catch (IOException e) {
            // compress cannot throw checked exceptions, so I/O failures leave as
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
