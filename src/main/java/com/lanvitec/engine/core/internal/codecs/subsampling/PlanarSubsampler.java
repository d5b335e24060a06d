/*
 * Subsamples pixels that carry extra channels beyond the three main bytes. Input has
 * 3+extraChannels bytes per pixel. Each output block holds the first byte of every pixel, then the
 * averages of the second and third bytes, then one plane per extra channel with one byte per
 * pixel. PlanarUpsampler reads this layout back.
 */
package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;

final class PlanarSubsampler extends SubsamplingBase implements Resampler {

    public PlanarSubsampler(ImageFileDirectory options, int imageWidth, int imageHeight) {

        super(options, imageWidth, imageHeight);
    }

    @Override
    public byte[] resample(byte[] data) {
        // With one extra channel each pixel takes 4 bytes, so a 4x4 image needs 64 bytes.
        long requiredSize = (long) imageWidth * imageHeight * (3L + this.extraChannels);

        if (requiredSize > Integer.MAX_VALUE) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }

        int size = (int) requiredSize;
        int blockSize = subsampleHoriz * subsampleVert;

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (data.length < size) {
            throw new FormatException(StringUtils2.formatMessage("Invalid data buffer lenght {0}. Must be at least {1}", data.length, size));
        }

        // With 2x2 blocks and one extra channel, each block takes 4*2+2 = 10 bytes.
        byte[] result = new byte[this.getBytesPerBlock() * blocksPerRow * blockRows];

        short sum, sum2;
        short count;

        int index = 0;

        for (int j = 0; j < blockRows; j++) {
            for (int i = 0; i < blocksPerRow; i++) {
                sum = 0;
                sum2 = 0;
                count = 0;
                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {
                        int px = (i * subsampleHoriz) + ssX;
                        int py = (j * subsampleVert) + ssY;

                        if (py >= imageHeight) {
                            break;
                        }

                        if (px >= imageWidth) {
                            break;
                        }

                        int pixel = py * imageWidth + px;
                        pixel *= (3 + this.extraChannels);

                        // Only the second and third bytes are summed here; the first and
                        // extra-channel bytes are copied in the second pass below.
                        sum += data[1 + pixel] & 0xff;
                        sum2 += data[2 + pixel] & 0xff;

                        ++count;
                    }
                }

                if (count == 0)
                {
                    count = 1;
                }

                // The averages are computed before the copy pass because they are stored after the
                // block's first-channel bytes, once that pass has moved index forward.
                byte val0 = (byte)(sum / count);
                byte val1 = (byte)(sum2 / count);

                int pixel = 0;
                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {

                        pixel = (j * subsampleVert + ssY)*imageWidth +(i * subsampleHoriz + ssX);
                        pixel *= (3 + this.extraChannels);

                        result[index++] = data[pixel];

                        // extra channels follow the two averaged values, one plane per channel
                        for (int count1 = 0; count1 < this.extraChannels; ++count1)
                        {
                            // index already points past this pixel's first byte; with 2x2 blocks
                            // starting at B, pixel 1's first extra byte lands at B+2+1+4 = B+7,
                            // offset 1 of the plane that starts at B+6.
                            result[index + 1 + (count1 + 1) * blockSize] =
                            data[pixel + 3 + count1];
                        }
                    }
                }

                result[index++] = val0;
                result[index++] = val1;

                // Skips the extra-channel planes filled during the copy pass, so index lands on
                // the next block's start.
                index += this.extraChannels * blockSize;


            }
        }

        return result;
    }

    /**
     * Returns number of bytes in a block.
     */
    public int getBytesPerBlock() {
        return subsampleHoriz * subsampleVert * (1 + this.extraChannels) + 2;
    }
}
