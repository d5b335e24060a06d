/*
 * Decodes a text region by placing bitmaps from referred symbol dictionaries onto a new region
 * bitmap. parseData must run first: it unpacks the region flags, then either picks Huffman tables
 * (from standard tables, custom tables or a symbol ID table built from run-length-coded code
 * lengths) or resets the arithmetic contexts. It also concatenates the exported symbols of every
 * referred dictionary into one array. createDecoder passes all that state to decodeRegion, which
 * walks strip by strip. In each strip it decodes T and S deltas and symbol IDs, optionally refines
 * each symbol, and combines it into the region at the computed corner.
 */
package a.a.a.jbig2.decode;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.collections3.GrowableArrayList;
import app.value.ValueConverter;

final class TextRegionSegment extends FaxRegion {
    /**
     * One table per decoded quantity; the constructor sets standard defaults, parseData replaces
     * them from the flag fields, and symbolIdTable stays null unless parseData builds it from run
     * codes.
     */
    static final class HuffmanTableSet {
        HuffmanTable symbolIdTable;
        HuffmanTable firstSTable;
        HuffmanTable dsTable;
        HuffmanTable dtTable;
        HuffmanTable rdwTable;
        HuffmanTable rdhTable;
        HuffmanTable rdxTable;
        HuffmanTable rdyTable;
        HuffmanTable rdsizeTable;

        HuffmanTableSet() {
            firstSTable = HuffmanTable.STANDARD_TABLE_B6;
            dsTable = HuffmanTable.STANDARD_TABLE_B8;
            dtTable = HuffmanTable.STANDARD_TABLE_B11;
            rdxTable = rdhTable = rdwTable = HuffmanTable.STANDARD_TABLE_B15;
            rdsizeTable = HuffmanTable.STANDARD_TABLE_B1;
            rdyTable = HuffmanTable.STANDARD_TABLE_B15;
        }
    }

    private boolean refine;
    private byte[] rAtX = null;
    private byte[] rAtY = null;
    private int huffFlags;
    private int numInstances;
    private GrowableArrayList tableSegments = new GrowableArrayList();
    /**
     * Stays null when the arithmetic flag is nonzero; decodeRegion reads it only in its huffman ==
     * 0 branches.
     */
    private HuffmanTableSet huffTables = null;
    private Jbig2Bitmap[] symbols = null;
    private int symbolCount;
    private int symbolCodeLen;
    private int dsOffset, rTemplate, refCorner, combOp, logStripSize;
    private boolean defaultPixel, transposed;

    TextRegionSegment(final RegionDecoder.SegmentHeader info) {
        super(info);
    }

    /**
     * A huffman value of 0 reads every quantity through the bit reader and the given tables; any
     * other value uses the arithmetic decoder with a fixed context per quantity. The outer loop
     * runs one strip per pass. The inner loop places symbols until the S delta decode returns
     * false, so noOfSymInstances is checked only between strips.
     */
    static Jbig2Bitmap decodeRegion(final DecoderContext context, final int regionWidth, final int regionHeight, final int huffman, final int noOfSymInstances, final int stripSize, final boolean defaultPixel, final boolean refine, final boolean transposed, final int refCorner, final int symCodeLen,
                                final Jbig2Bitmap[] symbols, final int numberOfSymbols, final int transOp, final int dsOffset, final int rTemplate, final byte[] refinementAtX, final byte[] refinementAtY, final HuffmanTableSet tables) {
        final Jbig2Bitmap region = new Jbig2Bitmap(regionWidth, regionHeight);
        // Strip height is 2^stripSize; e.g. stripSize 2 gives strips of 4 rows.
        final int symbolStripSize = 1 << stripSize;
        // Background pixels come from defaultPixel before any symbol is combined in.
        if (defaultPixel) region.setAll();
        else region.clear();
        int dT, firstS = 0, curS, symInstances;
        // Single-slot array used as the decoders' in/out value; most calls zero it first, while
        // the first-S and S-delta calls seed it with the previous deltaFirstS.
        int[] ddt = new int[1];
        if (huffman == 0) {
            ddt[0] = 0;
            context.getBitReader().decode(tables.dtTable, ddt);
            dT = ddt[0];
        } else {
            ddt[0] = 0;
            context.getArithDecoder().decodeIntValue(ddt, context.contextE);
            dT = ddt[0];
        }
        // The initial strip T is negated and scaled; e.g. a decoded 1 with strips of 4 starts dT
        // at -4.
        dT *= -symbolStripSize;
        symInstances = 0;
        int currT, deltaFirstS = 0;
        int imageWidth;
        int symbolId, imgOffset;
        Jbig2Bitmap imgSymbol;
        while (symInstances < noOfSymInstances) {
            if (huffman == 0) {
                ddt[0] = 0;
                context.getBitReader().decode(tables.dtTable, ddt);
                currT = ddt[0];
            } else {
                ddt[0] = 0;
                context.getArithDecoder().decodeIntValue(ddt, context.contextE);
                currT = ddt[0];
            }
            // Each strip adds its delta in strip units: from -4, a delta of 3 with strips of 4
            // gives dT 8.
            dT += currT * symbolStripSize;
            if (huffman == 0) {
                ddt[0] = deltaFirstS;
                context.getBitReader().decode(tables.firstSTable, ddt);
                deltaFirstS = ddt[0];
            } else {
                ddt[0] = deltaFirstS;
                context.getArithDecoder().decodeIntValue(ddt, context.contextF);
                deltaFirstS = ddt[0];
            }
            // firstS accumulates across strips, so each strip's first symbol is placed relative to
            // the previous strip's first symbol, not to zero.
            firstS += deltaFirstS;
            curS = firstS;
            do {
                // With strip height 1 there is no in-strip T offset to read, so it is forced to 0.
                if (symbolStripSize == 1) {
                    currT = 0;
                } else {
                    if (huffman == 0) {
                        // Raw stripSize bits, e.g. 2 bits giving an offset 0 to 3 inside the
                        // strip.
                        currT = (int) context.getBitReader().readBits(stripSize);
                    } else {
                        ddt[0] = currT;
                        context.getArithDecoder().decodeIntValue(ddt, context.contextI);
                        currT = ddt[0];
                    }
                }
                int currTAgg = dT + currT;
                if (huffman == 0) {
                    // Without a built symbol ID table, IDs are fixed-width symCodeLen-bit fields.
                    if (tables.symbolIdTable != null) {
                        ddt[0] = 0;
                        context.getBitReader().decode(tables.symbolIdTable, ddt);
                        symbolId = ddt[0];
                    } else {
                        symbolId = (int) context.getBitReader().readBits(symCodeLen);
                    }
                } else {
                    symbolId = (int) context.getArithDecoder().decodeBits(symCodeLen, context.contextG);
                }
                // The unsigned view also rejects negative IDs, since -1 becomes 4294967295, which
                // is never below numberOfSymbols.
                if ((symbolId & 0xFFFFFFFFL) >= numberOfSymbols) {
                    throw new SystemException2("Invalid symbol ID");
                }

                int ri;
                // Only when refinement is enabled is a per-instance flag read; otherwise every
                // symbol is used as stored.
                if (refine) {
                    if (huffman == 0) {
                        ri = (int) context.getBitReader().readBits(1);
                    } else {
                        ddt[0] = 0;
                        context.getArithDecoder().decodeIntValue(ddt, context.contextJ);
                        ri = ddt[0];
                    }
                } else ri = 0;

                if (ri != 0) {
                    int rdw, rdh, rdx, rdy;
                    if (huffman != 0) {
                        ddt[0] = 0;
                        context.getArithDecoder().decodeIntValue(ddt, context.contextK);
                        rdw = ddt[0];
                        ddt[0] = 0;
                        context.getArithDecoder().decodeIntValue(ddt, context.contextL);
                        rdh = ddt[0];
                        ddt[0] = 0;
                        context.getArithDecoder().decodeIntValue(ddt, context.contextM);
                        rdx = ddt[0];
                        ddt[0] = 0;
                        context.getArithDecoder().decodeIntValue(ddt, context.contextN);
                        rdy = ddt[0];
                    } else {
                        // The Huffman path also reads a size value through rdsizeTable. It then
                        // resets the bit reader and initialises the arithmetic decoder before
                        // decodeRefinement runs.
                        ddt[0] = 0;
                        context.getBitReader().decode(tables.rdwTable, ddt);
                        rdw = ddt[0];
                        ddt[0] = 0;
                        context.getBitReader().decode(tables.rdhTable, ddt);
                        rdh = ddt[0];
                        ddt[0] = 0;
                        context.getBitReader().decode(tables.rdxTable, ddt);
                        rdx = ddt[0];
                        ddt[0] = 0;
                        context.getBitReader().decode(tables.rdyTable, ddt);
                        rdy = ddt[0];
                        ddt[0] = 0;
                        context.getBitReader().decode(tables.rdsizeTable, ddt);
                        context.getBitReader().reset();
                        context.getArithDecoder().initDecoder();
                    }
                    // The refined bitmap is the stored symbol grown or shrunk by the decoded
                    // deltas.
                    final int renRgWidth = rdw + symbols[symbolId].getWidth();
                    final int renRgHeight = rdh + symbols[symbolId].getHeight();

                    // The conditional makes the halving round down for all signs: rdw 3 gives 1, 0
                    // gives 0, -1 gives -1, -3 gives -2, each then plus rdx.
                    final int grReferenceDx = ((rdw > 0) ? rdw : rdw - 1) / 2 + rdx;
                    final int grReferenceDy = ((rdh > 0) ? rdh : rdh - 1) / 2 + rdy;
                    imgSymbol = RefinementRegion.decodeRefinement(context, renRgWidth, renRgHeight, rTemplate, symbols[symbolId],
                        grReferenceDx, grReferenceDy, false, refinementAtX, refinementAtY);
                } else {
                    imgSymbol = symbols[symbolId];
                }
                // imgOffset holds the S position the next symbol of the strip starts from
                if (transposed) {
                    // In transposed mode corners 2 and 3 move T back by the symbol width minus
                    // one; e.g. width 5 at T 10 gives 6.
                    switch (refCorner) {
                        case 0: case 1:
                            break;
                        case 2: case 3:
                            currTAgg = currTAgg - imgSymbol.getWidth() + 1;
                            break;
                        default:
                            throw new SystemException2(StringUtil.format("Invalid ref corner value ({0})", refCorner));
                    }
                    // Transposed placement uses T as x and S as y, and advances S by the symbol
                    // height.
                    imgOffset = curS + (imgSymbol.getHeight() - 1);
                    imageWidth = currTAgg;
                } else {
                    // Corners 0 and 2 move T up by the symbol height minus one; corners 1 and 3
                    // keep T.
                    switch (refCorner) {
                        case 0:
                            currTAgg = currTAgg - imgSymbol.getHeight() + 1;
                            break;
                        case 1:
                            break;
                        case 2:
                            currTAgg = currTAgg - imgSymbol.getHeight() + 1;
                            break;
                        case 3:
                            break;
                        default:
                            throw new SystemException2(StringUtil.format("Invalid ref corner value ({0})", refCorner));
                    }
                    imgOffset = curS + (imgSymbol.getWidth() - 1);
                    imageWidth = curS;
                    curS = currTAgg;
                }

                // Merges the symbol into the region using the combination operator from the flags.
                region.combine(imgSymbol, imageWidth, curS, transOp);

                symInstances++;
                final boolean decode;
                // A false result from the S delta decode ends the current strip.
                if (huffman == 0) {
                    ddt[0] = deltaFirstS;
                    decode = context.getBitReader().decode(tables.dsTable, ddt);
                    deltaFirstS = ddt[0];
                } else {
                    ddt[0] = deltaFirstS;
                    decode = context.getArithDecoder().decodeIntValue(ddt, context.contextH);
                    deltaFirstS = ddt[0];
                }
                if (!decode) break;
                // Next S is the previous symbol's far edge plus the decoded delta and dsOffset;
                // e.g. S 10 and width 4 give imgOffset 13, and delta 2 with dsOffset -1 gives 14.
                curS = imgOffset + (deltaFirstS + dsOffset);
            } while (true);
        }
        return region;
    }

    @Override
    protected final void parseData() {
        // The base header is parsed before the region's own flag fields are read.
        super.parseData();
        final DecoderContext context = stream;
        context.checkEnd();
        flags = (short) context.readBits(2);
        // The fields sit at fixed bit positions: refine at bit 1, log strip size at bits 2 to 3,
        // reference corner at 4 to 5, transposed at 6, combination operator at 7 to 8, default
        // pixel at 9, S offset at 10 to 14 and template at 15.
        logStripSize = (flags >> 2) & 0x03;
        defaultPixel = ((flags >> 9) & 0x01) != 0;
        transposed = ((flags >> 6) & 0x01) != 0;
        refine = ((flags >> 1) & 0x01) != 0;
        rTemplate = ((flags >> 15) & 0x01);
        refCorner = ((flags >> 4) & 0x03);
        combOp = ((flags >> 7) & 0x03);
        dsOffset = ((flags >> 10) & 0x1F);
        // Sign-extends the 5-bit offset: 0x1F becomes -1 and 0x10 becomes -16, while 0x0F stays
        // 15.
        if ((dsOffset & 0x10) != 0) {
            dsOffset = (int) (dsOffset | 0xFFFFFFF0L);
        }
        // Table choices are read only on the Huffman path. Each field value of 3 takes the next
        // custom table through index++, so the order of these switches fixes the pairing; e.g.
        // first-S and T both 3 gives first-S table 0 and T table 1.
        if (getArithmeticFlag() == 0) {
            huffFlags = context.readBits(2);
            huffTables = new HuffmanTableSet();
            int index = 0;

            // Value 2 is rejected for first S, while the S and T fields accept it as a third
            // standard table.
            switch (huffFlags & 0x03) {
                case 0:
                    huffTables.firstSTable = HuffmanTable.STANDARD_TABLE_B6;
                    break;
                case 1:
                    huffTables.firstSTable = HuffmanTable.STANDARD_TABLE_B7;
                    break;
                case 3:
                    huffTables.firstSTable = getCodeTable(index++);
                    break;
                default:
                    throw new SystemException2("Invalid data in SBHUFSS field");
            }

            switch ((huffFlags >> 2) & 0x03) {
                case 0:
                    huffTables.dsTable = HuffmanTable.STANDARD_TABLE_B8;
                    break;
                case 1:
                    huffTables.dsTable = HuffmanTable.STANDARD_TABLE_B9;
                    break;
                case 2:
                    huffTables.dsTable = HuffmanTable.STANDARD_TABLE_B10;
                    break;
                case 3:
                    huffTables.dsTable = getCodeTable(index++);
                    break;
            }

            switch ((huffFlags >> 4) & 0x03) {
                case 0:
                    huffTables.dtTable = HuffmanTable.STANDARD_TABLE_B11;
                    break;
                case 1:
                    huffTables.dtTable = HuffmanTable.STANDARD_TABLE_B12;
                    break;
                case 2:
                    huffTables.dtTable = HuffmanTable.STANDARD_TABLE_B13;
                    break;
                case 3:
                    huffTables.dtTable = getCodeTable(index++);
                    break;
            }

            // For the four refinement delta fields, value 2 is rejected.
            switch ((huffFlags >> 6) & 0x03) {
                case 0:
                    huffTables.rdwTable = HuffmanTable.STANDARD_TABLE_B14;
                    break;
                case 1:
                    huffTables.rdwTable = HuffmanTable.STANDARD_TABLE_B15;
                    break;
                case 2:
                    throw new SystemException2("Invalid value of SBUFFRDW");
                case 3:
                    huffTables.rdwTable = getCodeTable(index++);
                    break;
            }

            switch ((huffFlags >> 8) & 0x03) {
                case 0:
                    huffTables.rdhTable = HuffmanTable.STANDARD_TABLE_B14;
                    break;
                case 1:
                    huffTables.rdhTable = HuffmanTable.STANDARD_TABLE_B15;
                    break;
                case 2:
                    throw new SystemException2("Invalid value of SBUFFRDH");
                case 3:
                    huffTables.rdhTable = getCodeTable(index++);
                    break;
            }

            switch ((huffFlags >> 10) & 0x03) {
                case 0:
                    huffTables.rdxTable = HuffmanTable.STANDARD_TABLE_B14;
                    break;
                case 1:
                    huffTables.rdxTable = HuffmanTable.STANDARD_TABLE_B15;
                    break;
                case 2:
                    throw new SystemException2("Invalid value of SBUFFRDX");
                case 3:
                    huffTables.rdxTable = getCodeTable(index++);
                    break;
            }

            switch ((huffFlags >> 12) & 0x03) {
                case 0:
                    huffTables.rdyTable = HuffmanTable.STANDARD_TABLE_B14;
                    break;
                case 1:
                    huffTables.rdyTable = HuffmanTable.STANDARD_TABLE_B15;
                    break;
                case 2:
                    throw new SystemException2("Invalid value of SBUFFRDY");
                case 3:
                    huffTables.rdyTable = getCodeTable(index++);
                    break;
            }

            // A single bit chooses between the standard size table and the next custom table.
            if (((huffFlags >> 14) & 0x01) == 0) {
                huffTables.rdsizeTable = HuffmanTable.STANDARD_TABLE_B1;
            } else {
                huffTables.rdsizeTable = getCodeTable(index++);
            }
        }

        // Refinement adaptive pixels are read only for template 0, as four bytes interleaved x, y,
        // x, y.
        if (refine && rTemplate == 0) {
            final byte[] renRGAtx = context.readBytes(4);
            rAtX = new byte[2];
            rAtY = new byte[2];
            int nnCount = 0;
            for (int i = 0; i < 2; i++) {
                rAtX[i] = renRGAtx[nnCount++];
                rAtY[i] = renRGAtx[nnCount++];
            }
        }

        numInstances = context.readBits(4);
        boolean hm = getArithmeticFlag() == 0;
        symbolCount = 0;

        final GrowableArrayList importLst = new GrowableArrayList();
        // Referred symbol dictionaries are counted and kept in referral order, symbol ID table
        // segments are collected separately, and any other or unfound segment is skipped.
        for (int index = 0; index < getReferredSegments().length; index++) {
            final int num = getReferredSegments()[index];
            final RegionDecoder s = context.findSegment(num);
            if (s instanceof SymbolDictionary) {
                final SymbolDictionary ss = ValueConverter.coerceTo(s, SymbolDictionary.class);
                symbolCount += ss.getExportedCount();
                importLst.appendItem(s);
            } else if (s instanceof SymbolIdTableSegment) {
                tableSegments.appendItem(s);
            }
        }
        // Smallest width whose range covers every ID: 5 symbols give 3 bits, and 0 or 1 symbol
        // gives 0 bits.
        symbolCodeLen = 0;
        while ((1 << symbolCodeLen) < symbolCount) {
            symbolCodeLen++;
        }
        // IDs index this concatenation, so the first dictionary's exports take IDs 0 upward and
        // the next continues after them.
        symbols = new Jbig2Bitmap[symbolCount];
        int index = 0;
        for (Object it : importLst) {
            SymbolDictionary symbolDict = (SymbolDictionary) it;
            for (int eI = 0; eI < symbolDict.getExportedCount(); eI++) {
                symbols[index++] = symbolDict.getSymbol(eI);
            }
        }

        if (hm) {
            // read the run code lengths, then build the symbol ID table from them
            long runCodeTable[] = new long[36];
            // Thirty-five 4-bit code lengths follow a bit-reader reset: one per value 0 to 31 and
            // three for the run codes.
            context.getBitReader().reset();
            for (int i = 0; i < 35; ++i) {
                runCodeTable[i] = context.getBitReader().readBits(4);
            }
            final GrowableArrayList runCodesTable = new GrowableArrayList();

            // Indices 0 to 31 stand for themselves. Index 32 becomes 0x103 (259), which has bit
            // 0x100 set and so means repeat the previous length. Indices 33 and 34 become 0x203
            // (515) and 0x20B (523), which have bit 0x200 set and so mean a run of zeros. The
            // third constructor argument (2, 3 or 7) is the range width, the same as in
            // SymbolIdTableSegment.
            for (int codeIndex = 0; codeIndex < 35; ++codeIndex) {
                int pref = 0;
                int runCodesIndex = codeIndex;
                switch (codeIndex) {
                    case 32:
                        pref = 2;
                        runCodesIndex = 259;
                        break;
                    case 33:
                        pref = 3;
                        runCodesIndex = 515;
                        break;
                    case 34:
                        pref = 7;
                        runCodesIndex = 523;
                        break;
                }
                // A zero length leaves the value out of the run code table.
                if ((runCodeTable[codeIndex] & 0xFFFFFFFFL) > 0) {
                    runCodesTable.appendItem(new HuffmanTable.HuffmanLine(runCodesIndex, runCodeTable[codeIndex], pref, 0));
                }
            }
            // If every length was zero, no symbol ID table is built and decodeRegion reads
            // fixed-width IDs instead.
            if (runCodesTable.size() != 0) {
                HuffmanTable runCodes = new HuffmanTable(runCodesTable);
                runCodes.assignCodes();
                long symCodeTable[] = new long[symbolCount];
                int symIndex = 0;
                // Each decoded code fills one or more symbols. A plain value 0 to 31 is one
                // symbol's code length, and the low byte of a run code is its length; e.g. 0x103
                // copies the previous length three times. Runs must fit in the remaining symbols,
                // and a repeat needs a previous entry.
                while (symIndex < symbolCount) {
                    int[] ddt0 = {0};
                    context.getBitReader().decode(runCodes, ddt0);
                    int runCode = ddt0[0];
                    if ((runCode & 0x100) != 0) {
                        int runLength = (runCode & 0xFF);
                        if (symIndex == 0 || runLength > symbolCount - symIndex) {
                            throw new SystemException2("Invalid symbol ID run length");
                        }
                        for (int i = 0; i < runLength; i++) {
                            symCodeTable[symIndex] = symCodeTable[symIndex - 1];
                            symIndex++;
                        }
                    } else if ((runCode & 0x200) != 0) {
                        int runLength = (runCode & 0xFF);
                        if (runLength > symbolCount - symIndex) {
                            throw new SystemException2("Invalid symbol ID run length");
                        }
                        for (int i = 0; i < runLength; i++) {
                            symCodeTable[symIndex] = 0;
                            symIndex++;
                        }
                    } else {
                        symCodeTable[symIndex] = runCode;
                        symIndex++;
                    }
                }
                // Symbol i gets code length symCodeTable[i] and no range bits, so decoding yields
                // the symbol ID itself.
                HuffmanTable.HuffmanLine[] symIDTableTuples = new HuffmanTable.HuffmanLine[symbolCount];
                for (int i = 0; i < symbolCount; i++) {
                    symIDTableTuples[i] = new HuffmanTable.HuffmanLine(i, symCodeTable[i], 0, 0);
                }
                huffTables.symbolIdTable = new HuffmanTable(symIDTableTuples);
                huffTables.symbolIdTable.assignCodes();
                context.getBitReader().reset();
            }
        } else {
            // On the arithmetic path, contexts are reset for symbolCodeLen-bit IDs before the
            // decoder is initialised.
            context.resetContexts(symbolCodeLen);
            context.getArithDecoder().initDecoder();
        }
        if (refine) {
            context.setHeightTable(rTemplate, null);
        }
    }

    @Override
    protected final Jbig2Bitmap createDecoder() {
        return decodeRegion(stream, getWidth(), getHeight(), getArithmeticFlag(), numInstances, logStripSize, defaultPixel,
            refine, transposed, refCorner, symbolCodeLen,
            symbols, symbols.length, combOp, dsOffset, rTemplate, rAtX, rAtY, huffTables);
    }
}
