/*
 * Holds one JPEG Huffman table as per-length code counts (indices 1 to 16) plus the symbol list,
 * with the class in the high nibble of tableInfo and the id in the low nibble. readTables parses a
 * table segment into new tables, and writeTables serializes tables behind the 0xFF 0xC4 marker and
 * marks them defined. buildTables must run after counts and symbols are set; it derives canonical
 * codes, per-length maxCode and valOffset arrays, per-symbol code and length arrays, and an 8-bit
 * lookup for codes of up to 8 bits.
 */
package app.codec.image;

import app.fax.tasks.Annotation2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.ObjectCloner;
import app.io.files.ByteArraySource;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;

import java.util.Arrays;

/**
 * JPEG Huffman table used for encoding and decoding of coefficients.
 */
@Annotation2
public class HuffmanTable {
    /**
     * Indexed by symbol value; buildTables replaces it with a 257-entry array.
     */
    private int[] codeBySymbol = new int[256];
    private int[] lengthBySymbol = new int[256];
    private int[] maxCode;
    private int numCodes;
    private int[] valOffset;
    private byte[] symbols = new byte[256];
    private byte[] counts;
    private byte[] codeLengths;
    private int[] huffCodes;
    private short[] lookupLength;
    /**
     * Indexed by the next 8 input bits; holds the code length for prefixes that start a code of 8
     * bits or fewer, otherwise 0.
     */
    private int[] lookup = new int[256];
    /**
     * Symbol decoded for each 8-bit prefix that lookup marks with a nonzero length.
     */
    private int[] lookupValue = new int[256];
    public byte tableInfo;
    private boolean defined;

    public HuffmanTable() {
        // Index 0 is unused; readTables fills indices 1 to 16.
        counts = new byte[17];
    }

    public HuffmanTable(byte tableClass, byte id, byte[] counts, byte[] symbols) {
        // Both setters OR into tableInfo, which starts at 0 here. The arrays are kept by
        // reference, and counts needs at least 17 entries.
        setId(id);
        setTableClass(tableClass);
        this.counts = counts;
        this.symbols = symbols;

        buildTables();
    }

    /**
     * Writes table definitions to marker stream.
     *
     * @param output Stream to write that definitions.
     * @param tables Specifies tables that will be serialized.
     */
    public static void writeTables(MarkerStream output, HuffmanTable[] tables) {
        // The payload is buffered first so its length is known before the length field is written.
        ByteArraySource destStream = new ByteArraySource();
        try {
            output.writeByte((byte) 0xFF);
            output.writeByte((byte) 0xC4);

            // Each table contributes its info byte, the 16 counts and exactly as many symbols as
            // the counts add up to, with counts read unsigned.
            for (HuffmanTable table : tables) {
                //Write table id and class
                destStream.writeByte(table.tableInfo);

                //Write symbol count
                int count = 0;
                for (int i = 1; i <= 16; i++) {
                    destStream.writeByte(table.counts[i]);
                    count += table.counts[i] & 0xFF;
                }

                //Write all symbols
                for (int i = 0; i < count; i++) {
                    destStream.writeByte(table.symbols[i]);
                }

                table.defined = true;
            }

            // The length field counts its own two bytes: one table with 12 symbols gives 1 + 16 +
            // 12 = 29 payload bytes and a length of 31.
            output.writeUInt16(ValueConverter.toUnsignedShortByType(destStream.getLength() + 2L, 11));
            output.writeBytes(destStream.toByteArray());
        } finally {
            destStream.dispose();
        }
    }

    /**
     * Reads a segment length, then tables until the consumed byte count reaches it; read starts at
     * 2 because the length includes its own two bytes. With length 31, one table of 12 symbols
     * brings read to 2 + 1 + 16 + 12 = 31 and the loop stops.
     */
    public static HuffmanTable[] readTables(BufferedInput input) {
        GrowableList<HuffmanTable> tables = new GrowableList<HuffmanTable>();
        int[] buf = {0};
        input.readShort(buf);
        int length = buf[0];
        int read = 2;
        while (read < length) {
            HuffmanTable table = new HuffmanTable();
            int count = 0;
            int[] buf1 = {0};
            input.readByte(buf1);
            int value = buf1[0] ;
            table.tableInfo = (byte) value;
            read++;
            for (int i = 1; i <= 16; i++) {
                int[] buf2 = {0};
                input.readByte(buf2);
                int value2 = buf2[0] ;
                table.counts[i] = (byte) value2;
                count += table.counts[i] & 0xFF;
            }
            read += 16;
            // Rejects more symbols than the 256-entry array holds before any are read.
            if (count > table.symbols.length)
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid Huffman table."));
            for (int i = 0; i < count; i++) {
                int[] buf3 = {0};
                input.readByte(buf3);
                int value3 = buf3[0] ;
                table.symbols[i] = (byte) value3;
            }
            read += count;
            table.buildTables();

            tables.add(table);
        }
        return tables.toArray(new HuffmanTable[0]);
    }

    public void setId(byte id) {
        // Keeps the class nibble and places the id in the low bits.
        tableInfo = (byte) ((tableInfo & 0xFF & 0xF0) | (id & 0xFF));
    }

    public void setCounts(byte[] counts) {
        this.counts = counts;
    }

    public int[] getLookupValues() {
        return lookupValue;
    }

    public int[] getMaxCode() {
        return maxCode;
    }

    public boolean isDefined() {
        return defined;
    }

    public byte getTableClass() {
        return (byte) ((tableInfo & 0xFF) >> 4);
    }

    public int[] getValOffset() {
        return valOffset;
    }

    public HuffmanTable copy() {
        // Deep clone, so the copy shares no arrays with this table.
        return (HuffmanTable) ObjectCloner.deepClone(this);
    }

    public void buildTables() {
        byte[] bits = this.counts;
        byte[] huffSize = new byte[256 + 1];
        int p = 0;

        // Huffman code - part 1
        for (int l = 1; l <= 16; l++) {
            // huffSize lists the code length of each symbol in order; counts[2] = 1 and counts[3]
            // = 5 give 2, 3, 3, 3, 3, 3.
            int i = (int) bits[l] & 0xFF;
            // Caps the total at 256 codes and at the number of symbols actually present.
            if (p + i > 256 || p + i > this.symbols.length)
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid Huffman table."));
            int j = 1;
            while (j <= i) {
                huffSize[p++] = (byte) l;
                j++;
            }
        }

        // The 0 terminator stops the code-assignment loop below; huffSize has 257 slots, so it
        // fits even with 256 codes.
        huffSize[p] = 0;
        this.numCodes = p;
        this.codeLengths = huffSize;
        this.huffCodes = new int[256 + 1];
        int k = 0;                    // huffSize[] index
        int code = 0;                 // current code value
        int si = huffSize[k] & 0xFF;  // current code size

        // Same array as huffCodes, so the loop below fills huffCodes.
        int[] capCode = this.getCodes();

        // Assigns canonical codes: consecutive values within one length, then a left shift per
        // length step. For lengths 2, 3, 3, 3, 3, 3 this gives 00, then 010 to 110; code ends at 7
        // and is shifted to 14 before the terminator ends the loop.
        while (huffSize[k] != 0) {
            while ((huffSize[k] & 0xFF) == si) {
                capCode[k++] = code;
                code++;
            }
            // More codes of length si than si bits can hold means the counts do not form a valid
            // code.
            if (code > (1 << si))
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid Huffman table."));
            code = code << 1;
            si++;
        }

        this.lookupLength = new short[18];
        int[] codea = new int[18];
        int[] valOffset = new int[18];
        int[] huffCode = this.huffCodes;
        byte[] bitsLength = this.counts;

        p = 0;
        // For each length, maxCode is its largest code (or -1 when none) and valOffset turns a
        // code into a symbol index as code + valOffset. In the example, length 3 starts at index 1
        // with code 2, so valOffset is -1, code 5 maps to index 4, and maxCode[3] is 6.
        for (int l = 1; l <= 16; l++) {
            if (bitsLength[l] != 0) {
                valOffset[l] = p - huffCode[p];
                p += bitsLength[l] & 0xFF;
                codea[l] = huffCode[p - 1];
            } else {
                codea[l] = -1;
            }
        }

        // No code exceeds this value, so a comparison against entry 17 always succeeds.
        codea[17] = Integer.MAX_VALUE; // Makes possible a faster decoding


        this.maxCode = codea;
        this.valOffset = valOffset;


        this.codeBySymbol = new int[257];
        this.lengthBySymbol = new int[257];

        // When a symbol value repeats, its later code and length win.
        for (int l = 0; l < this.numCodes; l++) {
            int symbolValue = this.symbols[l] & 0xFF;
            this.codeBySymbol[symbolValue] = this.huffCodes[l];
            this.lengthBySymbol[symbolValue] = this.codeLengths[l] & 0xFF;
        }

        int[] lookup = this.lookup;
        // Cleared so prefixes left from an earlier build read as 0.
        Arrays.fill(lookup, 0);
        int[] huffCodes = this.huffCodes;
        int[] hvalue = this.lookupValue;
        byte[] codes = this.symbols;

        // codeCounter runs across all lengths because codes are stored shortest first; only
        // lengths up to 8 fit into the 8-bit lookup.
        for (int l = 1, codeCounter = 0; l <= 8; l++) {
            int i = this.counts[l] & 0xFF;

            for (int j = 1; j <= i; j++) {
                int code2 = huffCodes[codeCounter];
                // Fills all 2^(8 - l) prefixes whose top l bits equal the code: code 010 of length
                // 3 covers indices 64 to 95.
                int startIndex = code2 << (8 - l);
                int quantity = 1 << (8 - l);


                for (int k1 = quantity; k1 > 0; k1--) {
                    int index = startIndex;
                    lookup[index] = l;
                    hvalue[index] = codes[codeCounter] & 0xFF;
                    startIndex++;
                }

                codeCounter++;
            }
        }
    }

    public byte getId() {
        return (byte) (tableInfo & 0xFF & 0x0F);
    }

    /**
     * Sets huffman table class (0 - DC, 1 - AC).
     */
    public void setTableClass(byte tableClass) {
        tableInfo = (byte) (((tableClass & 0xFF) << 4) | (tableInfo & 0xFF));
    }

    /**
     * Gets the Huffman code of each symbol value.
     */
    public int[] getCodeBySymbol() {
        // Returns the internal array, so changes by the caller affect this table.
        return codeBySymbol;
    }

    public int[] getLengthBySymbol() {
        return lengthBySymbol;
    }

    /**
     * Gets the Huffman codes in the order of the symbols.
     */
    public int[] getCodes() {
        return huffCodes;
    }

    /**
     * Gets an array of byte values which specifies value associated with the current code word. This data is then
     * decoded using category and currently buffered codeword.
     */
    public byte[] getSymbols() {
        return symbols;
    }

    public int[] getLookup() {
        return lookup;
    }
}
