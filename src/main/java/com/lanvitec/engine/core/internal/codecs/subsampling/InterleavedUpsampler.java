/*
 * Rebuilds interleaved three-byte pixels from the block layout that AveragingSubsampler writes.
 * For each block it copies the per-pixel first bytes back into place and repeats the block's two
 * shared bytes into every pixel the block covers, producing width*height*3 bytes.
 */
package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;

/**
 * Expands subsampled blocks back to interleaved three-channel pixels.
 *
 */
final class InterleavedUpsampler extends SubsamplingBase implements SizedResampler {
    public InterleavedUpsampler(ImageFileDirectory options, int imageWidth, int imageHeight) {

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
        long resultSize = (long) imageWidth * imageHeight * 3;

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (resultSize > Integer.MAX_VALUE) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }

        // Input must hold every block, that is blocksPerRow*blockRows*(blockSize+2) bytes.
        if (data.length < getOutputSize()) {
            throw new FormatException(StringUtils2.formatMessage("Invalid data buffer lenght {0}. Must be at least {1}", data.length, getOutputSize()));
        }

        byte[] result = new byte[(int) resultSize];

        int readOffset = 0;

        for (int j = 0; j < blockRows; j++) {
            for (int i = 0; i < blocksPerRow; i++) {

                // The two shared bytes sit right after the block's per-pixel bytes; with 2x2
                // blocks starting at offset 12 they are at 16 and 17.
                byte val1 = data[readOffset + blockSize];
                byte val2 = data[readOffset + blockSize + 1];

                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {
                        // Row-major index of the pixel inside the full image, multiplied by three
                        // below to get its interleaved offset.
                        int input = (j * subsampleVert + ssY)*imageWidth +(i * subsampleHoriz + ssX);

                        int index = input*3;

                        result[index] = data[readOffset];
                        result[index + 1] = val1;
                        result[index + 2] = val2;

                        readOffset++;

                    }
                }

                // Skips the two shared bytes so readOffset points at the next block's first byte.
                readOffset += 2;

            }
        }

        return result;
    }

    /**
     * Returns number of bytes in a block.
     */
    @Override
    public int getBytesPerBlock() {
        return 2 + subsampleHoriz * subsampleVert;
    }

    /**
     * Gets the output size.
     *
     * @return The output size.
     */
    @Override
    public long getOutputSize() {
        return (long) this.blocksPerRow * this.blockRows * this.getBytesPerBlock();
    }
}
