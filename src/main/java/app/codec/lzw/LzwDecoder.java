/*
 * Decodes an LZW code stream into a caller's byte buffer, one buffer-full per decode call;
 * subclasses supply codes through nextCode. The first call must read a clear code, which builds
 * the string table; later calls reuse the same table, code width and previous code. Each
 * TableEntry stores its last byte, its first byte, its length minus one and a relative step back
 * to its prefix entry. emitString walks that chain backwards. A string that would overrun the
 * buffer is split, and its tail is kept pending for the start of the next call.
 */
package app.codec.lzw;

import app.geometry.util.TitledCounter;

public abstract class LzwDecoder extends CodeBase
{
    protected LzwDecoder(int dataBits, int mode)
    {
        super(dataBits, mode);
    }

    /**
     * Holds the strings for codes from getFirstFreeCode() upward; code c sits at index c minus
     * getFirstFreeCode().
     */
    private TableEntry[] table;
    private int tableSize;
    /**
     * Uses one combined space: a literal is stored as itself, a table string as tableLimit plus
     * its index, and -1 means no previous code, as right after a clear.
     */
    private int prevCode;
    /**
     * Set to 1 << dataBits; it is the boundary between literal and table values in prevCode.
     */
    private int tableLimit;
    private boolean atStart = true;
    /**
     * Number of trailing bytes of string pendingIndex not yet written to any buffer.
     */
    private int pendingCount;
    private int pendingIndex;

    // Writes the string of a table code at offset[0]; characters at or past part stay pending for the next call
    private byte emitString(int code, byte[] writeBuf, int[] offset, int part)
    {
        // Working copy: the walk overwrites it with each ancestor, so the table is left unchanged.
        TableEntry entry = table[code].duplicate();
        // Position of the string's last byte, because length holds characters minus one; a
        // two-byte string at offset 5 ends at 6.
        int nCurrBufPos = offset[0] + entry.length;
        int written = entry.length + 1;
        if (nCurrBufPos >= part)
        {
            // Example: a 4-byte string at offset 8 with part 10 ends at 11, so 2 bytes become
            // pending and only 2 are written now.
            pendingCount = nCurrBufPos - part + 1;
            written -= pendingCount;
            pendingIndex = code;

            // Steps back over the bytes that do not fit, without writing them, by following prefix
            // steps toward the root.
            while(nCurrBufPos >= part)
            {
                nCurrBufPos--;
                code -= entry.prefix;
                if(code < 0)
                {
                    break;
                }
                table[code].copyInto(entry);
            }
        }
        else
        {
            pendingCount = 0;

            writeBuf[nCurrBufPos--] = entry.suffix;
            code -= entry.prefix;
        }

        // Writes suffixes from the end backward until the step turns negative, which marks the
        // entry whose prefix is a single literal.
        while(code >= 0)
        {
            table[code].copyInto(entry);
            writeBuf[nCurrBufPos--] = entry.suffix;
            code -= entry.prefix;
        }

        // That literal goes at the start position and is returned, so the caller can use it as the
        // suffix of the next table entry.
        byte first = writeBuf[offset[0]] = entry.first;
        offset[0] += written;
        return first;
    }

    /**
     * Appends prefix string prevCode plus nSuffix at index offset[0] and advances offset[0].
     * Nothing is added when the table is full or when prevCode is negative.
     */
    private static void addEntry(byte nSuffix, TableEntry[] table,
                                 int[] offset, int prevCode, int codeLimit)
    {
        if (offset[0] < table.length)
        {
            if(prevCode >= codeLimit)
            {
                int rootIndex = prevCode - codeLimit;
                int rootOffset = offset[0];
                TableEntry root = table[rootIndex].duplicate();


                TableEntry entry = new TableEntry();

                entry.suffix = nSuffix;
                // Length is kept as characters minus one, so the root's length plus one.
                entry.length = root.length + 1;
                // Chosen so that the new index minus prefix lands exactly on the root entry.
                entry.prefix = rootOffset - rootIndex;
                entry.first = root.first;

                entry.copyInto(table[offset[0]++]);
            }
            else if(prevCode >= 0)
            {
                TableEntry entry = new TableEntry();
                entry.suffix = nSuffix;
                // Chosen so that the new index minus prefix equals -prevCode-1. That is always
                // negative, so emitString's walk stops here and writes first, the literal.
                entry.prefix = offset[0] + prevCode + 1;
                entry.length = 1;
                entry.first = (byte) prevCode;
                entry.copyInto(table[offset[0]++]);
            }
        }
    }

    /**
     * Fills buffer with up to durationStart bytes and stops early at the end code. The returned
     * count is the number of bytes written; enabled is false on error, and title then holds the
     * message.
     */
    public TitledCounter decode(byte[] buffer, int durationStart)
    {
        final String errTable = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
        final String errCorrupt = "The first compressed code is incorrect. String table is not created yet.";

        boolean result = true;
        String title = null;
        int code;

        int offset = 0;

        if (atStart)
        {
            TitledCounter counter = nextCode();

            if (!counter.enabled)
            {
                title = counter.title;
                result = false;
            }
            else
            {
                code = counter.count;

                // Allocates an entry for every code up to 4096, resets the width and starts with
                // no previous code.
                if (code == getClearCode())
                {

                    resetCodeSize();
                    table = new TableEntry[4096 - getFirstFreeCode()];

                    for (int i = 0; i < table.length; i++)
                        table[i] = new TableEntry();

                    tableSize = 0;
                    prevCode = -1;
                    tableLimit = 1 << getDataBits();

                    result = true;

                }
                else if (code == getEndCode())
                {
                    result = true;
                    // An end code as the first code sets the capacity to zero, so the loop below
                    // writes nothing.
                    durationStart = 0;
                }
                else
                {
                    title = errTable;
                    result = false;
                }
            }

            atStart = false;
        } else {
            // Write out what is left of a string that did not fit into the previous buffer
            if (pendingCount > 0)
            {
                TableEntry entry = this.table[pendingIndex].duplicate();
                int pCode = pendingIndex;
                int skipped = 0;
                // If even the tail overflows this buffer, steps past the bytes that still will not
                // fit; skipped counts them for the next call.
                while (pendingCount > durationStart)
                {
                    --pendingCount;
                    pCode -= entry.prefix;
                    ++skipped;
                    if(pCode < 0)
                        break;
                    this.table[pCode].copyInto(entry);
                }
                offset = pendingCount - 1;
                // Writes the pending bytes that fit, backwards, from position pendingCount-1 down
                // to 0.
                while (offset >= 0)
                {
                    buffer[offset--] = entry.suffix;
                    pCode -= entry.prefix;
                    if (pCode < 0)
                        break;
                    this.table[pCode].copyInto(entry);
                }
                offset = pendingCount;
                // The skipped bytes become the new pending count, which is zero when the whole
                // tail fit.
                pendingCount = skipped;
            }
            else
            {
                offset = 0;
            }
            title = null;
        }

        if (result)
        {
            final int[] curr = {offset};

            while(offset < durationStart)
            {
                int codeRef;
                // Widens codes as soon as the table size reaches getCodeLimit(), before the next
                // code is read.
                if (tableSize >= getCodeLimit())
                    growCodeSize();

                TitledCounter decoded = nextCode();
                if(!decoded.enabled)
                {
                    title = decoded.title;
                    result = false;
                    break;
                }
                else
                {
                    code = decoded.count;
                }

                if(code == getClearCode())
                {
                    // A mid-stream clear keeps the allocated table and forgets all entries by
                    // resetting tableSize.
                    resetCodeSize();
                    prevCode = -1;


                    tableSize = 0;
                    continue;
                }
                else if(code == getEndCode())
                {
                    break;
                }
                else
                {
                    // A literal byte is written directly and, together with the previous string,
                    // forms a new entry.
                    if((code < getClearCode()))
                    {
                        buffer[offset++] = (byte) code;
                        int[] sizeRef = {tableSize};
                        addEntry((byte) code, table, sizeRef,
                                prevCode, tableLimit);
                        tableSize = sizeRef[0];
                        prevCode = code;
                        continue;
                    }
                    else
                    {
                        // Example: if getFirstFreeCode() returns 258, code 260 refers to table
                        // index 2.
                        codeRef = code - getFirstFreeCode();
                        if(codeRef < tableSize)
                        {
                            curr[0] = offset;
                            byte suff = emitString(codeRef, buffer, curr, durationStart);
                            offset = curr[0];
                            int[] sizeRef = {tableSize};
                            addEntry(suff, table, sizeRef,
                                    prevCode, tableLimit);
                            tableSize = sizeRef[0];
                        }
                        else
                        {
                            // Code not yet in the table: previous string plus its own first character
                            int sizeBefore = tableSize;
                            if(tableSize >= table.length)
                            {
                                title = errCorrupt;
                                result = false;
                                break;
                            }
                            // The new entry is the previous string plus that string's own first
                            // byte, taken from its entry or, for a literal, from the literal
                            // itself.
                            if(prevCode >= tableLimit)
                            {
                                TableEntry tbEntry = table[prevCode - tableLimit].duplicate();
                                int[] nRef = {tableSize};
                                addEntry(tbEntry.first, table, nRef,
                                        prevCode, tableLimit);
                                tableSize = nRef[0];
                            }
                            else if(prevCode >= 0)
                            {
                                int ncode = (byte) prevCode;
                                int[] nRef = {tableSize};
                                addEntry((byte) ncode, table, nRef,
                                        prevCode, tableLimit);
                                tableSize = nRef[0];
                            }
                            else
                            {
                                title = errCorrupt;
                                result = false;
                                break;
                            }
                            curr[0] = offset;
                            // The entry just added is the string for the current code, so that
                            // entry is written out.
                            emitString(tableSize - 1, buffer, curr, durationStart);
                            offset = curr[0];
                            // sizeBefore is the index the new entry received.
                            codeRef = sizeBefore;
                        }

                        // Records the current string in prevCode's combined space, so the next
                        // code can extend it.
                        prevCode = tableLimit + codeRef;
                    }
                }
            }
        }

        TitledCounter result1 =new TitledCounter();
        result1.enabled = result;
        result1.count = offset;
        result1.title = title;

        return result1;

    }

    protected abstract TitledCounter nextCode();
    /**
     * Has no effect in this class.
     */
    public void reset()
    {
    }
}
