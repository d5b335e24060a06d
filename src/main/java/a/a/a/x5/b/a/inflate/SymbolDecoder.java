/*
 * Decodes binary symbols with an adaptive arithmetic decoder whose states are a fixed, shared
 * table of 94 linked nodes. startDecoding loads a byte range into the code register, and
 * decodeSymbol then uses whichever node setCurrent last installed (startDecoding installs slot 0).
 * Each decode compares the upper code bits with that node's probability, returns 0 or 1, and
 * stores the node's MPS or LPS successor into the slot named by tableIndex. normalize and
 * fillBuffer then pull in more input. All register arithmetic is 32-bit unsigned, emulated in long
 * with 4294967295L masks.
 */
package a.a.a.x5.b.a.inflate;

import a.a.a.x5.b.a.alloc.AllocatorFactory;

public class SymbolDecoder {
    /**
     * Shared by every instance and built once in the static block. Entries come in pairs: the even
     * index has MPS 0, the odd index has MPS 1, and both hold the same probability.
     */
    private static final DecodeNode[] NODE_TABLE = AllocatorFactory.forType(1).allocateArray(DecodeNode.class, 94L);
    private DecodeNode current;
    /**
     * Interval width. startDecoding sets it to 32768, and each decodeSymbol leaves it at 32768 or
     * more, because normalize doubles it until bit 15 is set and the early return happens only
     * when bit 15 is already set.
     */
    private long range;
    /**
     * The upper 16 bits (code >> 16) are compared against node probabilities, and fillBuffer adds
     * new bytes just below them.
     */
    private long code;
    private byte[] input;
    /**
     * Absolute index of the byte most recently loaded into code; fillBuffer reads the byte after
     * it.
     */
    private long inputPos;
    private long inputEnd;
    /**
     * Bits left in code's low byte before normalize must call fillBuffer again: 8 after a normal
     * byte, 7 after a 0xFF byte.
     */
    private long bitCount;
    /**
     * One state per context slot, 19 in all. decodeSymbol overwrites slot tableIndex with the
     * successor, so each slot adapts on its own.
     */
    private DecodeNode[] nodes = AllocatorFactory.forType(1).allocateArray(DecodeNode.class, 19L);
    /**
     * Starts at -1 and is only fixed by startDecoding or setTableIndex. decodeSymbol indexes nodes
     * with it, so it must be between 0 and 18 whenever a symbol is decoded.
     */
    private int tableIndex = -1;

    /**
     * Sets the node held in slot[0]: flags becomes its probability, index its MPS bit, first its
     * MPS successor and second its LPS successor.
     */
    private static void configureNode(DecodeNode[] slot, long flags, long index, DecodeNode first, DecodeNode second) {
        slot[0].setMps(index);
        slot[0].setProbability(flags);
        slot[0].setNextLps(second);
        slot[0].setNextMps(first);
    }

    static {
        // All 94 nodes are created before any is configured, because configuration links each
        // entry to later ones (entry 0 to entries 2 and 3); doing both in one pass would link to
        // entries not yet created.
        for (int i = 0; i < NODE_TABLE.length; i++) {
            NODE_TABLE[i] = new DecodeNode();
        }

        DecodeNode[] slot0 = {NODE_TABLE[0]};
        // An LPS at entries 0/1, 12/13 or 28/29 moves to the entry of opposite parity and so flips
        // the MPS bit; every other LPS successor keeps the parity.
        configureNode(slot0, (long) 22017, 0, NODE_TABLE[2], NODE_TABLE[3]);
        NODE_TABLE[0] = slot0[0];

        DecodeNode[] slot1 = {NODE_TABLE[1]};
        configureNode(slot1, (long) 22017, 1, NODE_TABLE[3], NODE_TABLE[2]);
        NODE_TABLE[1] = slot1[0];

        DecodeNode[] slot2 = {NODE_TABLE[2]};
        // Along MPS successors the probability falls (entries 2, 4, 6, 8, 10 hold 13313, 6145,
        // 2753, 1313, 545). LPS successors hold a larger probability, or an equal one at the
        // flipping pairs.
        configureNode(slot2, (long) 13313, 0, NODE_TABLE[4], NODE_TABLE[12]);
        NODE_TABLE[2] = slot2[0];

        DecodeNode[] slot3 = {NODE_TABLE[3]};
        configureNode(slot3, (long) 13313, 1, NODE_TABLE[5], NODE_TABLE[13]);
        NODE_TABLE[3] = slot3[0];

        DecodeNode[] slot4 = {NODE_TABLE[4]};
        configureNode(slot4, (long) 6145, 0, NODE_TABLE[6], NODE_TABLE[18]);
        NODE_TABLE[4] = slot4[0];

        DecodeNode[] slot5 = {NODE_TABLE[5]};
        configureNode(slot5, (long) 6145, 1, NODE_TABLE[7], NODE_TABLE[19]);
        NODE_TABLE[5] = slot5[0];

        DecodeNode[] slot6 = {NODE_TABLE[6]};
        configureNode(slot6, (long) 2753, 0, NODE_TABLE[8], NODE_TABLE[24]);
        NODE_TABLE[6] = slot6[0];

        DecodeNode[] slot7 = {NODE_TABLE[7]};
        configureNode(slot7, (long) 2753, 1, NODE_TABLE[9], NODE_TABLE[25]);
        NODE_TABLE[7] = slot7[0];

        DecodeNode[] slot8 = {NODE_TABLE[8]};
        configureNode(slot8, (long) 1313, 0, NODE_TABLE[10], NODE_TABLE[58]);
        NODE_TABLE[8] = slot8[0];

        DecodeNode[] slot9 = {NODE_TABLE[9]};
        configureNode(slot9, (long) 1313, 1, NODE_TABLE[11], NODE_TABLE[59]);
        NODE_TABLE[9] = slot9[0];

        DecodeNode[] slot10 = {NODE_TABLE[10]};
        configureNode(slot10, (long) 545, 0, NODE_TABLE[76], NODE_TABLE[66]);
        NODE_TABLE[10] = slot10[0];

        DecodeNode[] slot11 = {NODE_TABLE[11]};
        configureNode(slot11, (long) 545, 1, NODE_TABLE[77], NODE_TABLE[67]);
        NODE_TABLE[11] = slot11[0];

        DecodeNode[] slot12 = {NODE_TABLE[12]};
        configureNode(slot12, (long) 22017, 0, NODE_TABLE[14], NODE_TABLE[13]);
        NODE_TABLE[12] = slot12[0];

        DecodeNode[] slot13 = {NODE_TABLE[13]};
        configureNode(slot13, (long) 22017, 1, NODE_TABLE[15], NODE_TABLE[12]);
        NODE_TABLE[13] = slot13[0];

        DecodeNode[] slot14 = {NODE_TABLE[14]};
        configureNode(slot14, (long) 21505, 0, NODE_TABLE[16], NODE_TABLE[28]);
        NODE_TABLE[14] = slot14[0];

        DecodeNode[] slot15 = {NODE_TABLE[15]};
        configureNode(slot15, (long) 21505, 1, NODE_TABLE[17], NODE_TABLE[29]);
        NODE_TABLE[15] = slot15[0];

        DecodeNode[] slot16 = {NODE_TABLE[16]};
        configureNode(slot16, (long) 18433, 0, NODE_TABLE[18], NODE_TABLE[28]);
        NODE_TABLE[16] = slot16[0];

        DecodeNode[] slot17 = {NODE_TABLE[17]};
        configureNode(slot17, (long) 18433, 1, NODE_TABLE[19], NODE_TABLE[29]);
        NODE_TABLE[17] = slot17[0];

        DecodeNode[] slot18 = {NODE_TABLE[18]};
        configureNode(slot18, (long) 14337, 0, NODE_TABLE[20], NODE_TABLE[28]);
        NODE_TABLE[18] = slot18[0];

        DecodeNode[] slot19 = {NODE_TABLE[19]};
        configureNode(slot19, (long) 14337, 1, NODE_TABLE[21], NODE_TABLE[29]);
        NODE_TABLE[19] = slot19[0];

        DecodeNode[] slot20 = {NODE_TABLE[20]};
        configureNode(slot20, (long) 12289, 0, NODE_TABLE[22], NODE_TABLE[34]);
        NODE_TABLE[20] = slot20[0];

        DecodeNode[] slot21 = {NODE_TABLE[21]};
        configureNode(slot21, (long) 12289, 1, NODE_TABLE[23], NODE_TABLE[35]);
        NODE_TABLE[21] = slot21[0];

        DecodeNode[] slot22 = {NODE_TABLE[22]};
        configureNode(slot22, (long) 9217, 0, NODE_TABLE[24], NODE_TABLE[36]);
        NODE_TABLE[22] = slot22[0];

        DecodeNode[] slot23 = {NODE_TABLE[23]};
        configureNode(slot23, (long) 9217, 1, NODE_TABLE[25], NODE_TABLE[37]);
        NODE_TABLE[23] = slot23[0];

        DecodeNode[] slot24 = {NODE_TABLE[24]};
        configureNode(slot24, (long) 7169, 0, NODE_TABLE[26], NODE_TABLE[40]);
        NODE_TABLE[24] = slot24[0];

        DecodeNode[] slot25 = {NODE_TABLE[25]};
        configureNode(slot25, (long) 7169, 1, NODE_TABLE[27], NODE_TABLE[41]);
        NODE_TABLE[25] = slot25[0];

        DecodeNode[] slot26 = {NODE_TABLE[26]};
        configureNode(slot26, (long) 5633, 0, NODE_TABLE[58], NODE_TABLE[42]);
        NODE_TABLE[26] = slot26[0];

        DecodeNode[] slot27 = {NODE_TABLE[27]};
        configureNode(slot27, (long) 5633, 1, NODE_TABLE[59], NODE_TABLE[43]);
        NODE_TABLE[27] = slot27[0];

        DecodeNode[] slot28 = {NODE_TABLE[28]};
        configureNode(slot28, (long) 22017, 0, NODE_TABLE[30], NODE_TABLE[29]);
        NODE_TABLE[28] = slot28[0];

        DecodeNode[] slot29 = {NODE_TABLE[29]};
        configureNode(slot29, (long) 22017, 1, NODE_TABLE[31], NODE_TABLE[28]);
        NODE_TABLE[29] = slot29[0];

        DecodeNode[] slot30 = {NODE_TABLE[30]};
        configureNode(slot30, (long) 21505, 0, NODE_TABLE[32], NODE_TABLE[28]);
        NODE_TABLE[30] = slot30[0];

        DecodeNode[] slot31 = {NODE_TABLE[31]};
        configureNode(slot31, (long) 21505, 1, NODE_TABLE[33], NODE_TABLE[29]);
        NODE_TABLE[31] = slot31[0];

        DecodeNode[] slot32 = {NODE_TABLE[32]};
        configureNode(slot32, (long) 20737, 0, NODE_TABLE[34], NODE_TABLE[30]);
        NODE_TABLE[32] = slot32[0];

        DecodeNode[] slot33 = {NODE_TABLE[33]};
        configureNode(slot33, (long) 20737, 1, NODE_TABLE[35], NODE_TABLE[31]);
        NODE_TABLE[33] = slot33[0];

        DecodeNode[] slot34 = {NODE_TABLE[34]};
        configureNode(slot34, (long) 18433, 0, NODE_TABLE[36], NODE_TABLE[32]);
        NODE_TABLE[34] = slot34[0];

        DecodeNode[] slot35 = {NODE_TABLE[35]};
        configureNode(slot35, (long) 18433, 1, NODE_TABLE[37], NODE_TABLE[33]);
        NODE_TABLE[35] = slot35[0];

        DecodeNode[] slot36 = {NODE_TABLE[36]};
        configureNode(slot36, (long) 14337, 0, NODE_TABLE[38], NODE_TABLE[34]);
        NODE_TABLE[36] = slot36[0];

        DecodeNode[] slot37 = {NODE_TABLE[37]};
        configureNode(slot37, (long) 14337, 1, NODE_TABLE[39], NODE_TABLE[35]);
        NODE_TABLE[37] = slot37[0];

        DecodeNode[] slot38 = {NODE_TABLE[38]};
        configureNode(slot38, (long) 13313, 0, NODE_TABLE[40], NODE_TABLE[36]);
        NODE_TABLE[38] = slot38[0];

        DecodeNode[] slot39 = {NODE_TABLE[39]};
        configureNode(slot39, (long) 13313, 1, NODE_TABLE[41], NODE_TABLE[37]);
        NODE_TABLE[39] = slot39[0];

        DecodeNode[] slot40 = {NODE_TABLE[40]};
        configureNode(slot40, (long) 12289, 0, NODE_TABLE[42], NODE_TABLE[38]);
        NODE_TABLE[40] = slot40[0];

        DecodeNode[] slot41 = {NODE_TABLE[41]};
        configureNode(slot41, (long) 12289, 1, NODE_TABLE[43], NODE_TABLE[39]);
        NODE_TABLE[41] = slot41[0];

        DecodeNode[] slot42 = {NODE_TABLE[42]};
        configureNode(slot42, (long) 10241, 0, NODE_TABLE[44], NODE_TABLE[38]);
        NODE_TABLE[42] = slot42[0];

        DecodeNode[] slot43 = {NODE_TABLE[43]};
        configureNode(slot43, (long) 10241, 1, NODE_TABLE[45], NODE_TABLE[39]);
        NODE_TABLE[43] = slot43[0];

        DecodeNode[] slot44 = {NODE_TABLE[44]};
        configureNode(slot44, (long) 9217, 0, NODE_TABLE[46], NODE_TABLE[40]);
        NODE_TABLE[44] = slot44[0];

        DecodeNode[] slot45 = {NODE_TABLE[45]};
        configureNode(slot45, (long) 9217, 1, NODE_TABLE[47], NODE_TABLE[41]);
        NODE_TABLE[45] = slot45[0];

        DecodeNode[] slot46 = {NODE_TABLE[46]};
        configureNode(slot46, (long) 8705, 0, NODE_TABLE[48], NODE_TABLE[42]);
        NODE_TABLE[46] = slot46[0];

        DecodeNode[] slot47 = {NODE_TABLE[47]};
        configureNode(slot47, (long) 8705, 1, NODE_TABLE[49], NODE_TABLE[43]);
        NODE_TABLE[47] = slot47[0];

        DecodeNode[] slot48 = {NODE_TABLE[48]};
        configureNode(slot48, (long) 7169, 0, NODE_TABLE[50], NODE_TABLE[44]);
        NODE_TABLE[48] = slot48[0];

        DecodeNode[] slot49 = {NODE_TABLE[49]};
        configureNode(slot49, (long) 7169, 1, NODE_TABLE[51], NODE_TABLE[45]);
        NODE_TABLE[49] = slot49[0];

        DecodeNode[] slot50 = {NODE_TABLE[50]};
        configureNode(slot50, (long) 6145, 0, NODE_TABLE[52], NODE_TABLE[46]);
        NODE_TABLE[50] = slot50[0];

        DecodeNode[] slot51 = {NODE_TABLE[51]};
        configureNode(slot51, (long) 6145, 1, NODE_TABLE[53], NODE_TABLE[47]);
        NODE_TABLE[51] = slot51[0];

        DecodeNode[] slot52 = {NODE_TABLE[52]};
        configureNode(slot52, (long) 5633, 0, NODE_TABLE[54], NODE_TABLE[48]);
        NODE_TABLE[52] = slot52[0];

        DecodeNode[] slot53 = {NODE_TABLE[53]};
        configureNode(slot53, (long) 5633, 1, NODE_TABLE[55], NODE_TABLE[49]);
        NODE_TABLE[53] = slot53[0];

        DecodeNode[] slot54 = {NODE_TABLE[54]};
        configureNode(slot54, (long) 5121, 0, NODE_TABLE[56], NODE_TABLE[50]);
        NODE_TABLE[54] = slot54[0];

        DecodeNode[] slot55 = {NODE_TABLE[55]};
        configureNode(slot55, (long) 5121, 1, NODE_TABLE[57], NODE_TABLE[51]);
        NODE_TABLE[55] = slot55[0];

        DecodeNode[] slot56 = {NODE_TABLE[56]};
        configureNode(slot56, (long) 4609, 0, NODE_TABLE[58], NODE_TABLE[52]);
        NODE_TABLE[56] = slot56[0];

        DecodeNode[] slot57 = {NODE_TABLE[57]};
        configureNode(slot57, (long) 4609, 1, NODE_TABLE[59], NODE_TABLE[53]);
        NODE_TABLE[57] = slot57[0];

        DecodeNode[] slot58 = {NODE_TABLE[58]};
        configureNode(slot58, (long) 4353, 0, NODE_TABLE[60], NODE_TABLE[54]);
        NODE_TABLE[58] = slot58[0];

        DecodeNode[] slot59 = {NODE_TABLE[59]};
        configureNode(slot59, (long) 4353, 1, NODE_TABLE[61], NODE_TABLE[55]);
        NODE_TABLE[59] = slot59[0];

        DecodeNode[] slot60 = {NODE_TABLE[60]};
        configureNode(slot60, (long) 2753, 0, NODE_TABLE[62], NODE_TABLE[56]);
        NODE_TABLE[60] = slot60[0];

        DecodeNode[] slot61 = {NODE_TABLE[61]};
        configureNode(slot61, (long) 2753, 1, NODE_TABLE[63], NODE_TABLE[57]);
        NODE_TABLE[61] = slot61[0];

        DecodeNode[] slot62 = {NODE_TABLE[62]};
        configureNode(slot62, (long) 2497, 0, NODE_TABLE[64], NODE_TABLE[58]);
        NODE_TABLE[62] = slot62[0];

        DecodeNode[] slot63 = {NODE_TABLE[63]};
        configureNode(slot63, (long) 2497, 1, NODE_TABLE[65], NODE_TABLE[59]);
        NODE_TABLE[63] = slot63[0];

        DecodeNode[] slot64 = {NODE_TABLE[64]};
        configureNode(slot64, (long) 2209, 0, NODE_TABLE[66], NODE_TABLE[60]);
        NODE_TABLE[64] = slot64[0];

        DecodeNode[] slot65 = {NODE_TABLE[65]};
        configureNode(slot65, (long) 2209, 1, NODE_TABLE[67], NODE_TABLE[61]);
        NODE_TABLE[65] = slot65[0];

        DecodeNode[] slot66 = {NODE_TABLE[66]};
        configureNode(slot66, (long) 1313, 0, NODE_TABLE[68], NODE_TABLE[62]);
        NODE_TABLE[66] = slot66[0];

        DecodeNode[] slot67 = {NODE_TABLE[67]};
        configureNode(slot67, (long) 1313, 1, NODE_TABLE[69], NODE_TABLE[63]);
        NODE_TABLE[67] = slot67[0];

        DecodeNode[] slot68 = {NODE_TABLE[68]};
        configureNode(slot68, (long) 1089, 0, NODE_TABLE[70], NODE_TABLE[64]);
        NODE_TABLE[68] = slot68[0];

        DecodeNode[] slot69 = {NODE_TABLE[69]};
        configureNode(slot69, (long) 1089, 1, NODE_TABLE[71], NODE_TABLE[65]);
        NODE_TABLE[69] = slot69[0];

        DecodeNode[] slot70 = {NODE_TABLE[70]};
        configureNode(slot70, (long) 673, 0, NODE_TABLE[72], NODE_TABLE[66]);
        NODE_TABLE[70] = slot70[0];

        DecodeNode[] slot71 = {NODE_TABLE[71]};
        configureNode(slot71, (long) 673, 1, NODE_TABLE[73], NODE_TABLE[67]);
        NODE_TABLE[71] = slot71[0];

        DecodeNode[] slot72 = {NODE_TABLE[72]};
        configureNode(slot72, (long) 545, 0, NODE_TABLE[74], NODE_TABLE[68]);
        NODE_TABLE[72] = slot72[0];

        DecodeNode[] slot73 = {NODE_TABLE[73]};
        configureNode(slot73, (long) 545, 1, NODE_TABLE[75], NODE_TABLE[69]);
        NODE_TABLE[73] = slot73[0];

        DecodeNode[] slot74 = {NODE_TABLE[74]};
        configureNode(slot74, (long) 321, 0, NODE_TABLE[76], NODE_TABLE[70]);
        NODE_TABLE[74] = slot74[0];

        DecodeNode[] slot75 = {NODE_TABLE[75]};
        configureNode(slot75, (long) 321, 1, NODE_TABLE[77], NODE_TABLE[71]);
        NODE_TABLE[75] = slot75[0];

        DecodeNode[] slot76 = {NODE_TABLE[76]};
        configureNode(slot76, (long) 273, 0, NODE_TABLE[78], NODE_TABLE[72]);
        NODE_TABLE[76] = slot76[0];

        DecodeNode[] slot77 = {NODE_TABLE[77]};
        configureNode(slot77, (long) 273, 1, NODE_TABLE[79], NODE_TABLE[73]);
        NODE_TABLE[77] = slot77[0];

        DecodeNode[] slot78 = {NODE_TABLE[78]};
        configureNode(slot78, (long) 133, 0, NODE_TABLE[80], NODE_TABLE[74]);
        NODE_TABLE[78] = slot78[0];

        DecodeNode[] slot79 = {NODE_TABLE[79]};
        configureNode(slot79, (long) 133, 1, NODE_TABLE[81], NODE_TABLE[75]);
        NODE_TABLE[79] = slot79[0];

        DecodeNode[] slot80 = {NODE_TABLE[80]};
        configureNode(slot80, (long) 73, 0, NODE_TABLE[82], NODE_TABLE[76]);
        NODE_TABLE[80] = slot80[0];

        DecodeNode[] slot81 = {NODE_TABLE[81]};
        configureNode(slot81, (long) 73, 1, NODE_TABLE[83], NODE_TABLE[77]);
        NODE_TABLE[81] = slot81[0];

        DecodeNode[] slot82 = {NODE_TABLE[82]};
        configureNode(slot82, (long) 37, 0, NODE_TABLE[84], NODE_TABLE[78]);
        NODE_TABLE[82] = slot82[0];

        DecodeNode[] slot83 = {NODE_TABLE[83]};
        configureNode(slot83, (long) 37, 1, NODE_TABLE[85], NODE_TABLE[79]);
        NODE_TABLE[83] = slot83[0];

        DecodeNode[] slot84 = {NODE_TABLE[84]};
        configureNode(slot84, (long) 21, 0, NODE_TABLE[86], NODE_TABLE[80]);
        NODE_TABLE[84] = slot84[0];

        DecodeNode[] slot85 = {NODE_TABLE[85]};
        configureNode(slot85, (long) 21, 1, NODE_TABLE[87], NODE_TABLE[81]);
        NODE_TABLE[85] = slot85[0];

        DecodeNode[] slot86 = {NODE_TABLE[86]};
        configureNode(slot86, (long) 9, 0, NODE_TABLE[88], NODE_TABLE[82]);
        NODE_TABLE[86] = slot86[0];

        DecodeNode[] slot87 = {NODE_TABLE[87]};
        configureNode(slot87, (long) 9, 1, NODE_TABLE[89], NODE_TABLE[83]);
        NODE_TABLE[87] = slot87[0];

        DecodeNode[] slot88 = {NODE_TABLE[88]};
        configureNode(slot88, (long) 5, 0, NODE_TABLE[90], NODE_TABLE[84]);
        NODE_TABLE[88] = slot88[0];

        DecodeNode[] slot89 = {NODE_TABLE[89]};
        configureNode(slot89, (long) 5, 1, NODE_TABLE[91], NODE_TABLE[85]);
        NODE_TABLE[89] = slot89[0];

        DecodeNode[] slot90 = {NODE_TABLE[90]};
        // Entries 90/91 return to themselves on an MPS, so the MPS chain ends here at the smallest
        // probability, 1.
        configureNode(slot90, (long) 1, 0, NODE_TABLE[90], NODE_TABLE[86]);
        NODE_TABLE[90] = slot90[0];

        DecodeNode[] slot91 = {NODE_TABLE[91]};
        configureNode(slot91, (long) 1, 1, NODE_TABLE[91], NODE_TABLE[87]);
        NODE_TABLE[91] = slot91[0];

        DecodeNode[] slot92 = {NODE_TABLE[92]};
        // Entries 92/93 point to themselves on both outcomes, so a slot set to one of them never
        // adapts and uses 22017 for every symbol.
        configureNode(slot92, (long) 22017, 0, NODE_TABLE[92], NODE_TABLE[92]);
        NODE_TABLE[92] = slot92[0];

        DecodeNode[] slot93 = {NODE_TABLE[93]};
        configureNode(slot93, (long) 22017, 1, NODE_TABLE[93], NODE_TABLE[93]);
        NODE_TABLE[93] = slot93[0];
    }

    // Loads the next input byte into the code register; after a 0xFF byte only 7 bits are taken,
    // and a following byte above 0x8F is treated as a marker (0xFF bits are fed instead).
    private void fillBuffer() {
        // For example, with bytes 0x12 0x34 at indexes 0 and 1 and end 2, byte 0 is not 0xFF, so
        // inputPos becomes 1, 0x3400 is added to code and bitCount becomes 8.
        long pos = this.inputPos;
        long end = this.inputEnd;
        long bits;
        // At end of input nothing is read; 0xFF00 is added with 8 bits, so decoding past the data
        // keeps seeing one bits.
        if ((pos & 4294967295L) != (end & 4294967295L)) {
            long nextByte = 255;
            // When the current byte is the last one, nextByte keeps 255 and input is never indexed
            // at end.
            if (((pos & 4294967295L) + 1 & 4294967295L) != (end & 4294967295L)) {
                nextByte = 255L & this.input[(int) ((pos & 4294967295L) + 1)];
            }
            if ((this.input[(int) pos] & 255) != 255) {
                this.inputPos = pos + 1;
                this.code = ((this.code & 4294967295L) + (((nextByte & 4294967295L) << 8) & 4294967295L)) & 4294967295L;
                this.bitCount = 8;
                return;
            }
            // This branch leaves inputPos on the 0xFF byte, so each later call arrives here again
            // and keeps adding 0xFF00.
            if ((nextByte & 4294967295L) > 143) {
                this.code = ((this.code & 4294967295L) + 65280) & 4294967295L;
                bits = 8;
            } else {
                this.inputPos = pos + 1;
                // The byte is placed one bit higher than usual to match the 7 bits recorded; for
                // example, 0xFF followed by 0x45 adds 0x8A00.
                this.code = ((this.code & 4294967295L) + (((nextByte & 4294967295L) << 9) & 4294967295L)) & 4294967295L;
                bits = 7;
            }
        } else {
            bits = 8;
            this.code = ((this.code & 4294967295L) + 65280) & 4294967295L;
        }
        this.bitCount = bits;
    }

    /**
     * Doubles range and code together until range reaches 32768, calling fillBuffer whenever
     * bitCount hits 0. The do-while always shifts at least once, which matches its callers, since
     * each arrives with range below 32768. For example, range 10751 takes two shifts to reach
     * 43004.
     */
    private void normalize() {
        do {
            if ((this.bitCount & 4294967295L) == 0) {
                fillBuffer();
            }
            this.range = (this.range << 1) & 4294967295L;
            this.code = (this.code << 1) & 4294967295L;
            this.bitCount--;
        } while ((this.range & 4294967295L) < 32768);
    }

    public void setTableIndex(int val) {
        this.tableIndex = val;
    }

    /**
     * The table index is nodeId plus twice jumpIndex, so jumpIndex steps over whole pairs, and a
     * nodeId of 0 or 1 picks the even or the odd member. For example, nodeId 1 with jumpIndex 46
     * gives entry 93. Neither index is checked, so values outside 0..18 or 0..93 throw
     * ArrayIndexOutOfBoundsException.
     */
    public void assignNode(long nodeIndex, long nodeId, int jumpIndex) {
        this.nodes[(int) nodeIndex] = NODE_TABLE[(int) ((nodeId & 4294967295L) + ((jumpIndex << 1) & 4294967295L))];
    }

    /**
     * decodeSymbol writes this node's successor into nodes[tableIndex] without checking where the
     * node came from, so set tableIndex to the slot this node was taken from.
     */
    public void setCurrent(DecodeNode node) {
        this.current = node;
    }

    /**
     * Resets the decoder for a new byte range: range 32768, current from slot 0, tableIndex 0, and
     * the first byte placed in bits 16 to 23 of code. One fillBuffer and a 7-bit pre-shift follow,
     * so bitCount starts at 1, or at 0 after a 0xFF byte. Always returns true.
     */
    public boolean startDecoding(byte[] buffer, long offset, long length) {
        this.range = 32768L;
        this.current = this.nodes[0];
        this.tableIndex = 0;
        this.input = buffer;
        // inputPos and inputEnd are absolute indexes into buffer, which is why offset is added to
        // length.
        this.inputEnd = (offset + (length & 4294967295L)) & 4294967295L;
        this.inputPos = offset;
        long initialCode;
        // Empty input reads nothing from buffer and starts from 0xFF0000; fillBuffer, at end, then
        // adds 0xFF00.
        if ((4294967295L & length) == 0) {
            initialCode = 16711680;
        } else {
            initialCode = ((((long) buffer[(int) offset]) & 255) << 16) & 4294967295L;
        }
        this.code = initialCode;
        fillBuffer();
        this.code = (this.code << 7) & 4294967295L;
        this.bitCount = (this.bitCount - 7) & 4294967295L;
        return true;
    }

    /**
     * Subtracts the current node's probability p from range, then branches on whether code's upper
     * 16 bits are below p. Example: node 0 (p 22017, MPS 0), range 32768 and upper code 30000.
     * Range becomes 10751 and the upper code drops to 7983; range lacks bit 15 and is below p, so
     * the call returns 1, moves to node 3 (MPS 1) and normalize takes range to 43004.
     */
    public int decodeSymbol() {
        this.range = (this.range - (this.current.getProbability() & 4294967295L)) & 4294967295L;
        int symbol;
        // Lower part of size p: the result is the MPS only when the remaining range is smaller
        // than p, otherwise the LPS, and either way range becomes p.
        if ((((this.code & 4294967295L) >> 16) & 4294967295L) < (this.current.getProbability() & 4294967295L)) {
            if ((this.range & 4294967295L) < (this.current.getProbability() & 4294967295L)) {
                this.range = this.current.getProbability();
                symbol = (int) this.current.getMps();
                this.current = this.current.getNextMps();
                // Storing the successor in the selected slot is what lets that context adapt for
                // its next symbol.
                this.nodes[this.tableIndex] = current;
            } else {
                this.range = this.current.getProbability();
                symbol = (int) (1 - (this.current.getMps() & 4294967295L));
                this.current = this.current.getNextLps();
                this.nodes[this.tableIndex] = current;
            }
        } else {
            // Upper part: p is removed from code's top half, and range keeps the value range - p.
            this.code = (this.code - (((this.current.getProbability() & 4294967295L) << 16) & 4294967295L)) & 4294967295L;
            // With bit 15 still set no renormalization is needed, so the MPS is returned at once
            // and the node is left unchanged.
            if ((this.range & 4294967295L & 32768 & 4294967295L) != 0) {
                return (int) this.current.getMps();
            }
            // Otherwise a remaining range below p yields the LPS, else the MPS, each with its
            // matching successor.
            if ((this.range & 4294967295L) < (this.current.getProbability() & 4294967295L)) {
                symbol = (int) (1 - (this.current.getMps() & 4294967295L));
                this.current = this.current.getNextLps();
                this.nodes[this.tableIndex] = current;
            } else {
                symbol = (int) this.current.getMps();
                this.current = this.current.getNextMps();
                this.nodes[this.tableIndex] = current;
            }
        }
        // Range is below 32768 on every path here, either because it was set to p (at most 22017)
        // or because it lacks bit 15.
        normalize();
        return symbol;
    }

    /**
     * Puts every slot back to entry 0. Sharing one entry works because decodeSymbol swaps slot
     * references and never changes node contents.
     */
    public void resetNodes() {
        for (int i = 0; i < 19; i++) {
            this.nodes[i] = NODE_TABLE[0];
        }
    }

    /**
     * Returns the live slot array, so changes made through it affect the next startDecoding or
     * decodeSymbol.
     */
    public DecodeNode[] getNodes() {
        return nodes;
    }
}
