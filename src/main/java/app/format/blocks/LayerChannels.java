/*
 * Holds an optional primary range plus an optional array of channel ranges and writes them as a
 * length-prefixed big-endian block. getSize counts 8 bytes per range present, and write emits that
 * count first, then each range as end followed by start.
 */
package app.format.blocks;

import app.convert.NullArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class LayerChannels
{
    private IntRange primaryRange;
    private IntRange[] channelRanges;

    public final int getSize()
    {
        int cnt = 0;
        if (primaryRange != null)
        {
            cnt += 8;
        }
        if (channelRanges != null)
        {
            // Shifting by 3 multiplies by 8: a primary range with three channel ranges gives 8 +
            // 24 = 32.
            cnt += (channelRanges.length << 3);
        }
        return cnt;
    }

    public final void setPrimaryRange(IntRange value)
    {
        primaryRange = value;
    }

    public final void setChannelRanges(IntRange[] value)
    {
        channelRanges = value;
    }

    public final IntRange getPrimaryRange()
    {
        return primaryRange;
    }

    public final IntRange[] getChannelRanges()
    {
        return channelRanges;
    }

    public final void write(SeekableStream streamContainer)
    {
        if (streamContainer == null)
        {
            throw new NullArgumentException("streamContainer");
        }

        // The size prefix does not count its own four bytes.
        streamContainer.writeBytes(BigEndianCodec.intToBytes(getSize()));

        if (primaryRange != null)
        {
            streamContainer.writeBytes(BigEndianCodec.intToBytes(primaryRange.getEnd()));
            streamContainer.writeBytes(BigEndianCodec.intToBytes(primaryRange.getStart()));
        }

        if (channelRanges != null)
        {
            for (IntRange region : channelRanges)
            {
                streamContainer.writeBytes(BigEndianCodec.intToBytes(region.getEnd()));
                streamContainer.writeBytes(BigEndianCodec.intToBytes(region.getStart()));
            }
        }
    }
}
