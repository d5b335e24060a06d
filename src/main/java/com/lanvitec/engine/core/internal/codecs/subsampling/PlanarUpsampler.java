/*
 * Reverses PlanarSubsampler. For each block it rebuilds pixels of 3+extraChannels bytes from the
 * per-pixel first bytes, the two shared bytes and the extra-channel planes. The output is an
 * interleaved array of width*height*(3+extraChannels) bytes.
 */
package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;

/**
 * Expands subsampled blocks with extra channels back to interleaved pixels.
 *
 */
final class PlanarUpsampler extends SubsamplingBase implements SizedResampler {
    public PlanarUpsampler(ImageFileDirectory options, int imageWidth, int imageHeight) {

        super(options, imageWidth, imageHeight);
    }

    /**
     * De-subsample the second and third channels.
     *
     * @param data A data to expand.
     */
    @Override
    public byte[] resample(byte[] data) {

        int blockSize = subsampleHoriz * subsampleVert;
        long resultSize = (long) imageWidth * imageHeight * (3L + this.extraChannels);

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (resultSize > Integer.MAX_VALUE) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }

        // Input must hold every block at getBytesPerBlock bytes each.
        if (data.length < getOutputSize()) {
            throw new FormatException(StringUtils2.formatMessage("Invalid data buffer lenght {0}. Must be at least {1}", data.length, getOutputSize()));
        }

        byte[] result = new byte[(int) resultSize];

        int readOffset = 0;

        int pixel = 0;

        for (int j = 0; j < blockRows; j++) {
            for (int i = 0; i < blocksPerRow; i++) {

                // The shared bytes follow the blockSize first-channel bytes of the current block.
                byte val1 = data[readOffset + blockSize];
                byte val2 = data[readOffset + blockSize + 1];

                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {
                        pixel = (j * subsampleVert + ssY)*imageWidth +(i * subsampleHoriz + ssX);
                        pixel *= (3 + this.extraChannels);

                        result[pixel] = data[readOffset];
                        result[pixel + 1] = val1;
                        result[pixel + 2] = val2;

                        for (int count1 = 0; count1 < this.extraChannels; ++count1)
                        {
                            // readOffset here is the block start plus pixel k, so channel c is
                            // read at start + 2 + (c+1)*blockSize + k; with 2x2 blocks, c = 0 and
                            // k = 1 that is start + 7.
                            result[pixel + 3 + count1] =
                            data[readOffset + (count1 + 1) * blockSize + 2];
                        }

                        readOffset++;

                    }
                }

                // After blockSize per-pixel steps, skipping the two shared bytes and the extra
                // planes reaches the next block; with 2x2 blocks and one extra channel the whole
                // step is 10 bytes.
                readOffset += extraChannels * blockSize + 2;
            }
        }

        return result;
    }

    /**
     * Returns number of bytes in a block.
     */
    @Override
    public int getBytesPerBlock() {
        return subsampleHoriz * subsampleVert * (extraChannels + 1) + 2;
    }

    /**
     * Gets the output size.
     *
     * @return The output size.
     */
    @Override
    public long getOutputSize() {
        return (long) blocksPerRow * blockRows * getBytesPerBlock();
    }
}
