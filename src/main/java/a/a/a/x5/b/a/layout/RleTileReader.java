/*
 * Reads the RLE row-count table that sits at the start of the channel data. It then builds one
 * RleRowDecoder per channel, each given the start of its compressed data and its place in the
 * table. decodeRow passes each request to the decoder of the requested channel. initialize must
 * run before decodeRow, since it creates the decoders.
 */
package a.a.a.x5.b.a.layout;

import app.error.ApplicationException;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import app.psd.PsdHeader;
import app.psd.stream.ScratchStreamSource;

public final class RleTileReader extends AbstractPsdDecoder {

    private RleRowDecoder[] rowDecoders;
    byte[] rleTable;
    int tableOffset;
    int tableLength;
    private int counterSize;
    final int tableSize;

    public RleTileReader(SeekableStream container, long offset, PsdHeader header, PixelRowCopier pixelRowCopier, ScratchStreamSource primarySource, ScratchStreamSource secondarySource, ContentState state) {
        super(container, offset, header, pixelRowCopier, primarySource, secondarySource, state);
        // Row counts are 2 bytes for version 1 and 4 bytes for version 2. Any other version is
        // rejected.
        switch (header.getVersion()) {
            case 1:
                counterSize = 2;
                break;
            case 2:
                counterSize = 4;
                break;
            default: {
                throw new ApplicationException("Unsupported PSD/PSB Header version");
            }
        }
        // Bytes in the full row-count table: one counter per row per channel.
        tableSize = getHeader().getHeight() * getHeader().getChannels() * counterSize;
    }

    @Override
    protected final void decodeRow(IntPoint prev, IntPoint next,
                                   int channelIndex, byte[] outputBuffer, int bufferLength, int[] bufferOffsets, int[] bufferCapacities) {
        RleRowDecoder decoder = rowDecoders[channelIndex];
        decoder.decodeRow(prev.copy(), next.copy(), outputBuffer, bufferLength, bufferOffsets, bufferCapacities);
    }

    @Override
    protected final void initialize() {
        rowDecoders = new RleRowDecoder[getHeader().getChannels()];

        int tableCapacity = tableSize;
        rleTable = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, tableCapacity);

        // The allocator can return less than requested, so the read size is the actual length
        // rounded down to an even count.
        tableCapacity = 2 * (rleTable.length / 2);
        if (tableCapacity == 0) {
            throw new ApplicationException("The RLE header buffer allocated is too small. Cannot continue execution.");
        }

        synchronized (getContainer().getSyncRoot()) {
            getContainer().seek(getOffset(), 0);
            if (getContainer().read(rleTable, 0, tableCapacity) != tableCapacity) {
                throw new ApplicationException("Cannot load rle table header.");
            }

            tableLength = tableCapacity;
            int rowBytes = getHeader().getHeight() * counterSize;
            int totalBytesCommited = 0;
            int totalPassed = 0;

            for (int k = 0; k < getHeader().getChannels(); k++) {
                if (k > 0) {
                    // One-element arrays carry the running unpacked count, table offset and table
                    // length into decodeRle and bring back its updated values.
                    int[] passedUnpackedCount = new int[]{totalPassed};
                    int[] passedTableOffset = new int[]{tableOffset};
                    int[] passedTableCapacity = new int[]{tableLength};

                    // Sums the compressed sizes of the previous channel's rows, so channel k
                    // starts after the data of channels 0 to k-1. Channel 0 starts at 0.
                    totalBytesCommited += RleRowDecoder.decodeRle(
                            getHeader().getHeight(),
                            passedUnpackedCount,
                            rowBytes,
                            passedTableOffset,
                            rleTable,
                            getContainer(),
                            getOffset(),
                            counterSize,
                            passedTableCapacity);

                    totalPassed = passedUnpackedCount[0];
                    tableOffset = passedTableOffset[0];
                    tableLength = passedTableCapacity[0];
                }

                RleRowDecoder rowDecoder = new RleRowDecoder(this, totalBytesCommited, totalPassed, rowBytes, counterSize);
                rowDecoders[k] = rowDecoder;
            }
        }
    }
}
