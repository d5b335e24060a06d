/*
 * Decodes a stream of LZW codes. apply rewinds both streams, reads variable-width codes through a
 * BitReader, looks each code up in the string table and writes the bytes it stands for to the
 * output. Each code also adds a table entry through addEntry, which widens codes from 9 to 12 bits
 * as the table grows. The table and codeWidth are instance fields that resetTable rebuilds at the
 * start of every apply call and again on every clear code.
 */
package app.codec.lzw2;

import app.filter.Filter;
import app.convert.InvalidArgumentException;
import app.collections4.ObjectList;
import app.io4.SeekableStream;
import app.io4.MemoryStream;
import core.io.BitReader;

/**
 * LZW stream decoder.
 */
public final class LzwDecoder implements Filter
{
    /**
     * The string table; entries 256 and 257 are placeholders for the
     * clear-table and end-of-data codes.
     */
    private ObjectList table = new ObjectList();

    /**
     * The current code width in bits.
     */
    private int codeWidth = 9;

    /**
     * Returns a copy of the data with one byte appended.
     *
     * @param data  The source bytes.
     * @param value The byte to append.
     * @return The extended bytes.
     */
    private static byte[] append(byte[] data, byte value)
    {
        // The source bytes go first and the new byte after them, so {65, 66} with 67 yields {65,
        // 66, 67}.
        MemoryStream stream = new MemoryStream(data.length);
        stream.write(data, 0, data.length);
        stream.writeByte(value);
        return stream.toArray();
    }

    /**
     * Resets the string table to its initial state.
     */
    private void resetTable()
    {
        this.table.clear();
        // Entries 0 to 255 each hold the single byte equal to their index, so any code below 256
        // decodes to itself.
        for (int i = 0; i < 256; i++)
        {
            this.table.addItem(new byte[] {(byte) i});
        }

        // These two entries are strings, not byte arrays, and are never read as entries: apply
        // handles code 256 and stops at 257 before any lookup.
        this.table.addItem("clear-table");
        this.table.addItem("EOD");
        // Nine bits cover the 258 initial codes.
        this.codeWidth = 9;
    }

    /**
     * Adds an entry to the string table and widens the code when the
     * table reaches the next size limit.
     *
     * @param entry The entry to add.
     */
    private void addEntry(byte[] entry)
    {
        // Twelve-bit codes reach at most 4095, so a full table drops new entries and the width
        // stays at 12.
        if (this.table.size() >= 4096)
        {
            return;
        }

        this.table.addItem(entry);
        int size = this.table.size();
        int width;
        // The width grows one entry before it must: when the table reaches 511 entries, the next
        // code is read with 10 bits even though index 510 still fits in 9. The same happens at
        // 1023 entries (11 bits) and 2047 entries (12 bits); all other sizes keep the width.
        if (size != 511)
        {
            if (size != 1023)
            {
                if (size == 2047)
                {
                    this.codeWidth = 12;
                }

                return;
            }

            width = 11;
        }
        else
        {
            width = 10;
        }

        this.codeWidth = width;
    }

    @Override
    public final int getType()
    {
        return 1;
    }

    /**
     * Decodes the LZW data of the input stream into the output stream.
     *
     * @param input     The encoded stream.
     * @param output    The stream that receives the decoded bytes.
     * @param parameter Not used.
     * @param arguments Optional arguments; at most two are accepted.
     */
    @Override
    public final void apply(SeekableStream input, SeekableStream output, int parameter, Object... arguments)
    {
        // Null or up to two arguments pass; the values are not read.
        if (arguments != null && arguments.length > 2)
        {
            throw new InvalidArgumentException();
        }

        // Decoding always starts at the first bit of the input, and output is written from
        // position 0, whatever the earlier positions were.
        input.seek(0L, 0);
        output.seek(0L, 0);
        BitReader reader = new BitReader(input);
        reader.seek(0L, 0);
        this.resetTable();
        // readBits fills this one-element array; the loop ends when fewer than codeWidth bits
        // remain or the code is 257.
        int[] code = {0};
        // -1 means there is no previous string yet, so the first code adds no entry.
        int previousCode = -1;

        // 256 clears the table, 257 ends the data
        while (reader.readBits(code, 0, this.codeWidth) == this.codeWidth && code[0] != 257)
        {
            byte[] entry;
            if (code[0] == 256)
            {
                this.resetTable();
                // After a clear code the next code is emitted without adding an entry, because the
                // freshly reset table has no previous string to extend.
                if (reader.readBits(code, 0, this.codeWidth) != this.codeWidth || code[0] == 257)
                {
                    return;
                }

                // Only a literal may follow a clear code; this also rejects a second clear code.
                if (code[0] > 255)
                {
                    throw new InvalidArgumentException();
                }

                entry = (byte[]) this.table.getItem(code[0]);
            }
            else if (code[0] < this.table.size())
            {
                entry = (byte[]) this.table.getItem(code[0]);
                if (previousCode >= 0)
                {
                    // The new entry is the previous string plus the first byte of the current one.
                    this.addEntry(append((byte[]) this.table.getItem(previousCode), entry[0]));
                }
            }
            else
            {
                // A code equal to the next free index is the one case where a code may refer to
                // the entry it creates; any larger code is rejected.
                if (code[0] != this.table.size())
                {
                    throw new InvalidArgumentException();
                }

                // The code is not in the table yet: previous string plus its first byte
                byte[] previous = (byte[]) this.table.getItem(previousCode);
                // With previous {65, 66}, the entry becomes {65, 66, 65}.
                entry = append(previous, previous[0]);
                this.addEntry(entry);
            }

            previousCode = code[0];
            output.write(entry, 0, entry.length);
        }
    }
}
