/*
 * Reads a custom Huffman code table from the segment and builds a HuffmanTable that getSymbolTable
 * hands out; it returns null until parseData has run. parseData reads a flag value and two bounds
 * and resets the bit reader. It then reads one prefix length per line until the covered values
 * reach lastSymbol, adds a line below firstSymbol and a line from lastSymbol (both with 32 range
 * bits) plus an optional extra line, and assigns codes.
 */
package a.a.a.jbig2.decode;

import app.collections3.GrowableArrayList;

class SymbolIdTableSegment extends RegionDecoder {
    private int flags4;
    private boolean hasLowRange;
    private int prefixBits, rangeBits;
    private int firstSymbol, lastSymbol;
    private HuffmanTable symbolTable;

    public SymbolIdTableSegment(final SegmentHeader info) {
        super(info);
    }

    @Override
    protected final void parseData() {
        final DecoderContext context = stream;
        flags4 = context.readBits(1);
        hasLowRange = ((flags4 & 0x01) != 0);
        // Both widths are stored minus one, so a zero field still yields 1 bit; e.g. bits 1 to 3
        // equal to 010 give prefixBits 3.
        prefixBits = ((flags4 >> 1) & 0x07) + 1;
        rangeBits = ((flags4 >> 4) & 0x07) + 1;
        firstSymbol = context.readBits(4);
        lastSymbol = context.readBits(4);
        context.getBitReader().reset();
        int current = firstSymbol;
        int rangeLength;
        final GrowableArrayList lines = new GrowableArrayList();
        while (current < lastSymbol) {
            final long preLength = context.getBitReader().readBits(prefixBits);
            rangeLength = (int) context.getBitReader().readBits(rangeBits);
            lines.appendItem(new HuffmanTable.HuffmanLine(current, preLength, rangeLength, 0));
            // Each line covers 2^rangeLength values, so a rangeLength of 3 moves the next line's
            // start up by 8.
            current += (1 << rangeLength);
        }
        long preLength = context.getBitReader().readBits(prefixBits);
        lines.appendItem(new HuffmanTable.HuffmanLine(1, firstSymbol - 1, preLength, 32, 0));
        preLength = context.getBitReader().readBits(prefixBits);
        lines.appendItem(new HuffmanTable.HuffmanLine(lastSymbol, preLength, 32, 0));
        if (hasLowRange) {
            preLength = context.getBitReader().readBits(prefixBits);
            lines.appendItem(new HuffmanTable.HuffmanLine(preLength, 0));
        }
        symbolTable = new HuffmanTable(lines);
        symbolTable.assignCodes();
    }

    final HuffmanTable getSymbolTable() {
        return symbolTable;
    }
}
