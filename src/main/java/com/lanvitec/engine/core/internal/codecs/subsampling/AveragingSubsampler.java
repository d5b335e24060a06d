/*
 * Converts interleaved three-byte pixels into blocks of subsampleHoriz by subsampleVert pixels.
 * Each block keeps every pixel's first byte in row-major order, followed by one average of the
 * second bytes and one average of the third bytes. SubsamplingBase supplies the block grid and
 * validates the size, and InterleavedUpsampler reads the same layout back.
 */
package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;

/**
 * Subsampler for three-channel pixels.
 *
 */
public class AveragingSubsampler extends SubsamplingBase implements Resampler {
    public AveragingSubsampler(ImageFileDirectory options, int imageWidth, int imageHeight) {

        super(options, imageWidth, imageHeight);
    }

    /**
     * Subsamples the second and third channels by averaging each block.
     *
     * @param data A data to subsample.
     */
    @Override
    public byte[] resample(byte[] data) {
        // Input must hold three bytes per pixel; the long product catches sizes that do not fit in
        // an int before the cast.
        long requiredSize = (long) imageWidth * imageHeight * 3;

        if (requiredSize > Integer.MAX_VALUE) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }

        int size = (int) requiredSize;
        int sum, sum2;

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (data.length < size) {
            throw new FormatException(StringUtils2.formatMessage("Invalid data buffer lenght {0}. Must be at least {1}", data.length, size));
        }

        // Each block takes subsampleHoriz*subsampleVert bytes plus two averages, so a 4x2 image
        // with 2x2 blocks gives 2 blocks of 6 bytes.
        byte[] result = new byte[this.getBytesPerBlock() * blocksPerRow * blockRows];

        int count;
        int index = 0;

        for (int j = 0; j < blockRows; j++) {
            for (int i = 0; i < blocksPerRow; i++) {
                sum = 0;
                sum2 = 0;
                count = 0;
                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    int py = j * subsampleVert + ssY;
                    if (py >= imageHeight) {
                        break;
                    }

                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {
                        int px = i * subsampleHoriz + ssX;

                        if (px >= imageWidth) {
                            break;
                        }

                        int pixel = py * imageWidth + px;
                        // Pixel (3,1) in a 4-wide image starts at byte (1*4+3)*3 = 21.
                        pixel *= 3;

                        result[index] = data[pixel];
                        // Masking with 0xff treats each byte as unsigned, so a stored 200 adds
                        // 200, not -56.
                        sum += data[1 + pixel] & 0xff;
                        sum2 += data[2 + pixel] & 0xff;
                        count++;

                        index++;
                    }
                }

                if (count != 0) {
                    // Integer division truncates: 10, 20, 30 and 41 sum to 101 and average to 25.
                    result[index++] = (byte) (sum / count);
                    result[index++] = (byte) (sum2 / count);
                } else {
                    result[index++] = (byte) sum;
                    result[index++] = (byte) sum2;
                }
            }
        }

        return result;
    }

    /**
     * Returns number of bytes in a block.
     */
    public int getBytesPerBlock() {
        return subsampleHoriz * subsampleVert + 2;
    }
}
