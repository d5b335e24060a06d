/*
 * Adaptive binary arithmetic decoder that reads bytes from a SeekableStream and returns one bit
 * per decodeBit call, updating the context byte it used in a ByteWindow. Calls must come in order:
 * setInput supplies the stream and a byte budget, init loads the first bytes and the registers,
 * and then decodeBit runs repeatedly. Once the budget is spent, 0xFF is fed in place of stream
 * bytes. setPending grants a new budget and re-reads replaced bytes, and flush reads whatever
 * budget remains.
 */
package app.util.codec;

import app.io4.SeekableStream;

public final class RangeDecoder
{
    /**
     * Indexed by the state held in a context byte; the entry is subtracted from interval for each
     * decoded bit.
     */
    private static long[] RANGE_LOW = {1442906112L, 872480768L, 402718720L, 180420608L, 86048768L, 35717120L, 1442906112L, 1409351680L, 1208025088L, 939589632L, 805371904L, 604045312L, 469827584L, 369164288L, 1442906112L, 1409351680L, 1359020032L, 1208025088L, 939589632L, 872480768L, 805371904L, 671154176L, 604045312L, 570490880L, 469827584L, 402718720L, 369164288L, 335609856L, 302055424L, 285278208L, 180420608L, 163643392L, 144769024L, 86048768L, 71368704L, 44105728L, 35717120L, 21037056L, 17891328L, 8716288L, 4784128L, 2424832L, 1376256L, 589824L, 327680L, 65536L, 1442906112L};

    /**
     * The next state after a decoded bit: NEXT_LOW when the returned bit equals the stored one,
     * NEXT_HIGH when it is the opposite. MASK marks the states where a NEXT_HIGH move also flips
     * the stored bit.
     */
    private static int[] NEXT_LOW = {1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46};

    private static int[] NEXT_HIGH = {1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46};

    private static int[] MASK = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Comparison register, kept in a long; bits above 31 are masked off at every test and
     * subtraction. The range field holds the current input byte and probability holds the byte
     * after it.
     */
    private long code;

    private long range;

    private long probability;

    /**
     * Width of the current sub-interval; renormalisation doubles it until bit 31 is set.
     */
    private long interval;

    /**
     * Number of shifts left before prepareRange must bring in a byte: 8 normally, or 7 after a
     * 0xFF byte.
     */
    private int mask;

    private SeekableStream stream = null;

    /**
     * Remaining read budget once installed; it goes negative as fill bytes are returned.
     */
    private int skip = 0;

    private boolean installed = false;

    /**
     * Before setInput, every call reads. Afterwards each call first decrements skip and reads only
     * while skip is still 0 or more; with skip 2, two calls read, and later calls return 0xFF
     * while skip falls to -1, -2 and so on.
     */
    private long nextByteOrTrailer()
    {
        if (!this.installed || --this.skip >= 0)
        {
            return this.stream.readByte() & 0xFFFFFFFFL & 0xFF;
        }
        return 0xFF;
    }

    private void prepareRange()
    {
        // When a 0xFF byte is followed by a byte above 0x8F, neither byte is consumed and mask is
        // reset to 8, so the following shifts add only zero bits.
        long current = this.range & 0xFFFFFFFFL;

        long next = this.probability;

        if (current != 0xFF)
        {
            //  00~FE
            this.range = next;
            this.probability = this.nextByteOrTrailer();
            // Adds the complemented new byte at bits 8 to 15; for byte 0x34, code gains 0xFF00 -
            // 0x3400 = 0xCB00.
            this.code = (this.code & 0xFFFFFFFFL) + 0xFF00 - (0xFFFFFFFFL & this.range << 8);
            this.mask = 8;
        }
        else if ((next & 0xFFFFFFFFL) > 0x8F)
        {
            // FF 90~FF
            this.mask = 8;
        }
        else
        {
            // FF 00~8F
            this.range = next;
            this.probability = this.nextByteOrTrailer();
            // Only seven bits are taken after 0xFF, so the byte is shifted by 9; for byte 0x7A,
            // code gains 0xFE00 - 0xF400 = 0x0A00.
            this.code = (this.code & 0xFFFFFFFFL) + 0xFE00 - (0xFFFFFFFFL & this.range << 9);
            this.mask = 7;
        }
    }

    public final void flush()
    {
        if (this.installed)
        {
            // Each pass reads through nextByteOrTrailer, which decrements skip, so the loop uses
            // up exactly the remaining budget; skip 3 gives three reads and stops at 0.
            while (this.skip > 0)
            {
                this.range = this.probability;

                this.probability = this.nextByteOrTrailer();
            }
        }
    }

    // Decodes one bit with the context state stored at the given position and updates that state.
    public final int decodeBit(int position, ByteWindow window)
    {
        final byte[] bytes = window.data;

        // For example, context byte 0x03 gives state 1 and stored bit 1.
        final int state = (bytes[position] & 255) >> 1;

        int bit = bytes[position] & 255 & 1;

        final long qe = RANGE_LOW[state];

        final long qeUnsigned = qe & 0xFFFFFFFFL;

        final long reduced = (this.interval & 0xFFFFFFFFL) - qeUnsigned;

        this.interval = reduced;

        final long codeValue = this.code;

        // Code below the reduced interval selects the lower part. If bit 31 of that interval is
        // still set, the stored bit is returned with no state change and no shifting.
        if ((codeValue & 0xFFFFFFFFL) < (reduced & 0xFFFFFFFFL))
        {
            if ((reduced & 0xFFFFFFFFL & 0x80000000L) == 0L)
            {
                // When the lower part is narrower than RANGE_LOW, the parts swap meaning: the
                // opposite bit is returned and the state moves by NEXT_HIGH.
                if ((reduced & 0xFFFFFFFFL) < qeUnsigned)
                {
                    final int flipped = 1 - bit;

                    if (MASK[state] != 0)
                    {
                        bytes[position] = (byte) (NEXT_HIGH[state] << 1 | flipped);
                    }
                    else
                    {
                        bytes[position] = (byte) (NEXT_HIGH[state] << 1 | bit);
                    }

                    bit = flipped;
                }
                else
                {
                    // With context byte 0x03, this stores NEXT_LOW[1] = 2 shifted up with bit 1,
                    // which gives 0x05.
                    bytes[position] = (byte) (NEXT_LOW[state] << 1 | bit);
                }

                long shifted;

                // Shifts interval and code left together until bit 31 of interval is set,
                // refilling through prepareRange whenever mask reaches 0.
                do
                {
                    if (this.mask == 0)
                    {
                        this.prepareRange();
                    }

                    shifted = this.interval <<= 1;

                    this.code <<= 1;

                    --this.mask;
                } while ((shifted & 0xFFFFFFFFL & 0x80000000L) == 0L);
            }
        }
        else
        {
            // Upper part: code loses the lower part's width, interval becomes RANGE_LOW, and the
            // swap rule applies the other way round.
            this.code = (codeValue & 0xFFFFFFFFL) - (reduced & 0xFFFFFFFFL);

            if ((reduced & 0xFFFFFFFFL) < qeUnsigned)
            {
                bytes[position] = (byte) (NEXT_LOW[state] << 1 | bit);
            }
            else
            {
                final int flipped = 1 - bit;

                if (MASK[state] != 0)
                {
                    bytes[position] = (byte) (NEXT_HIGH[state] << 1 | flipped);
                }
                else
                {
                    bytes[position] = (byte) (NEXT_HIGH[state] << 1 | bit);
                }

                bit = flipped;
            }
            this.interval = qe;

            long shifted;

            do
            {
                if (this.mask == 0)
                {
                    this.prepareRange();
                }

                shifted = this.interval <<= 1;

                this.code <<= 1;

                --this.mask;
            } while ((shifted & 0xFFFFFFFFL & 0x80000000L) == 0L);
        }
        return bit;
    }

    public final void setPending(int pending)
    {
        final int previous = this.skip;

        this.skip = pending;

        // A previous skip of -1 means only the last read, held in probability, returned 0xFF, so
        // only that byte is read again; -2 or lower re-reads both held bytes. These reads count
        // against the new budget.
        if (previous == -1)
        {
            this.probability = this.nextByteOrTrailer();
        }
        else if (previous <= -2)
        {
            this.range = this.nextByteOrTrailer();

            this.probability = this.nextByteOrTrailer();
        }
    }

    public final void setInput(SeekableStream in, int pending)
    {
        this.stream = in;

        this.skip = pending;

        this.installed = true;
    }

    public final void init()
    {
        this.range = this.nextByteOrTrailer();

        this.probability = this.nextByteOrTrailer();

        long value = this.range & 0xFFFFFFFFL;

        long fill = 0xFF;

        // Code starts from the complemented first byte at bits 16 to 23; with bytes 0x00 then
        // 0x12, code is 0xFF0000, and then 0xFFED00 after prepareRange.
        value ^= fill;
        value <<= 16;

        this.code = value;

        this.code &= 0xFFFFFFFFL;

        this.prepareRange();

        value = this.code;
        // Shifting by 7 and reducing mask by 7 leaves one shift before the next refill when mask
        // was 8; interval then starts with only bit 31 set.
        this.code = value << 7;

        this.mask -= 7;

        this.interval = 0x80000000L;
    }
}
