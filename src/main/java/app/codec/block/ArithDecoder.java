/*
 * Encodes bits with an adaptive binary arithmetic coder into a caller-supplied byte array,
 * propagating carries and stuffing a bit after 0xFF bytes. initTables builds 94 linked nodes and
 * setContexts supplies the per-context array. initMachine or resetContexts then points contexts at
 * starting nodes, and init binds the buffer. decodeSymbol codes one bit against the selected node,
 * moves that context to a successor node and renormalizes through normalize and shiftOutByte.
 * feedBits adds raw bits after resetRange, and flush or flushTail emit the pending register.
 */
package app.codec.block;

/**
 * Binary arithmetic coder with adaptive probability states that writes its output to a byte buffer.
 */
public class ArithDecoder {
    /**
     * These are unsigned 32-bit registers kept in longs and masked after every step, so
     * subtraction wraps as in 32-bit code. bound is the interval width and has bit 15 set between
     * symbols. value holds the pending output bits, and count is the number of shifts left before
     * the next byte is emitted.
     */
    private long bound, value, count;
    /**
     * Index of the last byte written; output goes to buffer[position + 1], so buffer[0] is only
     * read, or bumped by a carry.
     */
    private int position;
    private Node2[] contexts;
    private byte[] buffer;

    /**
     * A position of 0 yields 0xFFFFFFFF, not -1.
     */
    public static long lastPosition(ArithDecoder decoder) {
        return (decoder.position - 1) & 0xFFFFFFFFL;
    }

    /**
     * Doubles bound and value at least once and keeps going until bound's bit 15 is set, emitting
     * a byte whenever count runs out; bound 0x1200 takes three shifts to reach 0x9000.
     */
    private void normalize() {
        do {
            bound = ((bound & 0xFFFFFFFFL) << 1) & 0xFFFFFFFFL;
            value = ((value & 0xFFFFFFFFL) << 1) & 0xFFFFFFFFL;
            count = (count - 1) & 0xFFFFFFFFL;

            if ((count & 0xFFFFFFFFL) == 0L) shiftOutByte();
        } while ((bound & 0xFFFFFFFFL & 0x8000L & 0xFFFFFFFFL) == 0L);
    }

    /**
     * The case is chosen by whether the previous byte is 0xFF and whether bit 27 of value (the
     * carry) is set.
     */
    private void shiftOutByte() {
        byte[] buf = buffer;
        int pos = position;

        // After 0xFF the carry is not added to that byte; bits 20–27 form the new byte and count
        // becomes 7.
        if ((buf[pos] & 0xFF) == 255) {
            position = ++pos;
            buf[pos] = (byte)((value & 0xFFFFFFFFL) >> 20);
            value = (value & 0xFFFFFFFFL) & 0xFFFFFL & 0xFFFFFFFFL;
            count = 7L;
        } else if ((value & 0xFFFFFFFFL & 0x8000000L & 0xFFFFFFFFL) != 0L) {
            buf[pos]++;

            // A carry that turns the byte into 0xFF is cleared from value, and the 0xFF stuffing
            // case follows.
            if ((buf[pos] & 0xFF) == 255) {
                value = (value & 0xFFFFFFFFL) & 0x7FFFFFFL & 0xFFFFFFFFL;
                position = ++pos;
                buf[pos] = (byte)((value & 0xFFFFFFFFL) >> 20);
                value = (value & 0xFFFFFFFFL) & 0xFFFFFL & 0xFFFFFFFFL;
                count = 7L;
            } else {
                position = ++pos;
                // The byte cast keeps bits 19–26, dropping the carry that was already added to the
                // previous byte.
                buf[pos] = (byte)((value & 0xFFFFFFFFL) >> 19);
                value = (value & 0xFFFFFFFFL) & 0x7FFFFL & 0xFFFFFFFFL;
                count = 8L;
            }
        } else {
            position = ++pos;
            buf[pos] = (byte)((value & 0xFFFFFFFFL) >> 19);
            value = (value & 0xFFFFFFFFL) & 0x7FFFFL & 0xFFFFFFFFL;
            count = 8L;
        }
    }

    /**
     * Node table filled by initTables; contexts point into it, so it must exist before storeState,
     * resetContexts or initMachine.
     */
    private Node2[] initialStates;
    private Node2 currentState;

    /**
     * decodeSymbol follows left when the coded bit equals the node's getEnd() and follows right
     * otherwise.
     */
    private void swapStates(int state, int left, int right) {
        // save new left node for current state
        initialStates[state].setLeft(initialStates[left]);

        // save new right node for current state
        initialStates[state].setRight(initialStates[right]);
    }

    /**
     * Must precede decodeSymbol, which codes against currentState rather than reading
     * contexts[context].
     */
    public void selectState(int contextId) { currentState = getContexts()[contextId]; }

    /**
     * Picks node position + 2 × state: storeState(17, 0, 3) selects node 6.
     */
    public void storeState(int contextId, int position, int state) {
        getContexts()[contextId] = initialStates[(int)(position + ((state << 1) & 0xFFFFFFFFL))];
    }

    /**
     * Adds a raw bit with no modelling by placing it at bit count − 1 of value. When count reaches
     * 0, value is written whole as a byte and cleared, with count set to 7 after an 0xFF. The
     * layout assumes value 0 and count 8, as set by resetRange.
     */
    public void feedBits(long bits) {
        count = (count - 1) & 0xFFFFFFFFL;
        value = ((value & 0xFFFFFFFFL) + ((bits & 0xFFFFFFFFL) << ((int) count & 0x1F) & 0xFFFFFFFFL))
            & 0xFFFFFFFFL;

        if ((count & 0xFFFFFFFFL) == 0L) {
            buffer[++position] = (byte)value;
            count = 8L;
            if ((buffer[position] & 0xFF) == 255) count = 7L;
            value = 0L;
        }
    }

    /**
     * Subtracts getStart() from bound, and comparing the remainder with getStart() decides which
     * sub-interval each outcome gets. A matching bit with bound still at or above 0x8000 only adds
     * getStart() to value, then returns without moving the node or renormalizing. Example: bound
     * 0x8000 and getStart() 0x5601 leave 0x29FF, which is below 0x5601, so a matching bit sets
     * bound to 0x5601 and normalize shifts it once to 0xAC02.
     */
    public void decodeSymbol(long bit, int context) {
        if ((currentState.getEnd() & 0xFFFFFFFFL) == (bit & 0xFFFFFFFFL)) {
            bound = ((bound & 0xFFFFFFFFL) - (currentState.getStart() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            if ((bound & 0xFFFFFFFFL & 0x8000L & 0xFFFFFFFFL) != 0L) {
                value = ((value & 0xFFFFFFFFL) + (currentState.getStart() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                return;
            }

            if ((bound & 0xFFFFFFFFL) < (currentState.getStart() & 0xFFFFFFFFL)) bound = currentState.getStart();
            else value = ((value & 0xFFFFFFFFL) + (currentState.getStart() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            currentState = currentState.getLeft();
            getContexts()[context] = currentState;
        } else {
            // A non-matching bit gets the opposite sub-interval and moves the context to the right
            // successor.
            bound = ((bound & 0xFFFFFFFFL) - (currentState.getStart() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            if ((bound & 0xFFFFFFFFL) < (currentState.getStart() & 0xFFFFFFFFL))
                value = ((value & 0xFFFFFFFFL) + (currentState.getStart() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            else
                bound = currentState.getStart();

            currentState = currentState.getRight();
            getContexts()[context] = currentState;
        }

        normalize();
    }

    /**
     * contexts must be set first, because selectState(0) reads contexts[0], and buffer[0] is read
     * as the byte before the output.
     */
    public void init(byte[] buffer) {
        selectState(0);
        bound = 0x8000L;
        value = 0L;
        this.buffer = buffer;
        position = 0;
        count = 12L;
        // A first byte of 0xFF starts with 13 bits pending instead of 12.
        if ((buffer[position] & 0xFF) == 255) count = 13L;
    }

    public void setContexts(Node2[] contexts) { this.contexts = contexts; }
    public Node2[] getContexts() { return contexts; }

    /**
     * Builds 47 pairs whose members share the first constructor argument and differ in the second
     * (0 or 1), then links successors. Rerunning it leaves existing contexts pointing at the old
     * nodes.
     */
    public void initTables() {
        int i = 0;
        Node2[] states = new Node2[94];
        initialStates = states;

        states[i++] = new Node2(0x5601L, 0L);
        states[i++] = new Node2(0x5601L, 1L);
        states[i++] = new Node2(0x3401L, 0L);
        states[i++] = new Node2(0x3401L, 1L);
        states[i++] = new Node2(0x1801L, 0L);
        states[i++] = new Node2(0x1801L, 1L);
        states[i++] = new Node2(0x0AC1L, 0L);
        states[i++] = new Node2(0x0AC1L, 1L);
        states[i++] = new Node2(0x0521L, 0L);
        states[i++] = new Node2(0x0521L, 1L);
        states[i++] = new Node2(0x0221L, 0L);
        states[i++] = new Node2(0x0221L, 1L);

        states[i++] = new Node2(0x5601L, 0L);
        states[i++] = new Node2(0x5601L, 1L);
        states[i++] = new Node2(0x5401L, 0L);
        states[i++] = new Node2(0x5401L, 1L);
        states[i++] = new Node2(0x4801L, 0L);
        states[i++] = new Node2(0x4801L, 1L);
        states[i++] = new Node2(0x3801L, 0L);
        states[i++] = new Node2(0x3801L, 1L);
        states[i++] = new Node2(0x3001L, 0L);
        states[i++] = new Node2(0x3001L, 1L);
        states[i++] = new Node2(0x2401L, 0L);
        states[i++] = new Node2(0x2401L, 1L);
        states[i++] = new Node2(0x1C01L, 0L);
        states[i++] = new Node2(0x1C01L, 1L);
        states[i++] = new Node2(0x1601L, 0L);
        states[i++] = new Node2(0x1601L, 1L);
        states[i++] = new Node2(0x5601L, 0L);
        states[i++] = new Node2(0x5601L, 1L);
        states[i++] = new Node2(0x5401L, 0L);
        states[i++] = new Node2(0x5401L, 1L);
        states[i++] = new Node2(0x5101L, 0L);
        states[i++] = new Node2(0x5101L, 1L);
        states[i++] = new Node2(0x4801L, 0L);
        states[i++] = new Node2(0x4801L, 1L);
        states[i++] = new Node2(0x3801L, 0L);
        states[i++] = new Node2(0x3801L, 1L);
        states[i++] = new Node2(0x3401L, 0L);
        states[i++] = new Node2(0x3401L, 1L);
        states[i++] = new Node2(0x3001L, 0L);
        states[i++] = new Node2(0x3001L, 1L);
        states[i++] = new Node2(0x2801L, 0L);
        states[i++] = new Node2(0x2801L, 1L);
        states[i++] = new Node2(0x2401L, 0L);
        states[i++] = new Node2(0x2401L, 1L);
        states[i++] = new Node2(0x2201L, 0L);
        states[i++] = new Node2(0x2201L, 1L);
        states[i++] = new Node2(0x1C01L, 0L);
        states[i++] = new Node2(0x1C01L, 1L);
        states[i++] = new Node2(0x1801L, 0L);
        states[i++] = new Node2(0x1801L, 1L);
        states[i++] = new Node2(0x1601L, 0L);
        states[i++] = new Node2(0x1601L, 1L);
        states[i++] = new Node2(0x1401L, 0L);
        states[i++] = new Node2(0x1401L, 1L);
        states[i++] = new Node2(0x1201L, 0L);
        states[i++] = new Node2(0x1201L, 1L);
        states[i++] = new Node2(0x1101L, 0L);
        states[i++] = new Node2(0x1101L, 1L);
        states[i++] = new Node2(0x0AC1L, 0L);
        states[i++] = new Node2(0x0AC1L, 1L);
        states[i++] = new Node2(0x09C1L, 0L);
        states[i++] = new Node2(0x09C1L, 1L);
        states[i++] = new Node2(0x08A1L, 0L);
        states[i++] = new Node2(0x08A1L, 1L);
        states[i++] = new Node2(0x0521L, 0L);
        states[i++] = new Node2(0x0521L, 1L);
        states[i++] = new Node2(0x0441L, 0L);
        states[i++] = new Node2(0x0441L, 1L);
        states[i++] = new Node2(0x02A1L, 0L);
        states[i++] = new Node2(0x02A1L, 1L);
        states[i++] = new Node2(0x0221L, 0L);
        states[i++] = new Node2(0x0221L, 1L);
        states[i++] = new Node2(0x0141L, 0L);
        states[i++] = new Node2(0x0141L, 1L);
        states[i++] = new Node2(0x0111L, 0L);
        states[i++] = new Node2(0x0111L, 1L);
        states[i++] = new Node2(0x0085L, 0L);
        states[i++] = new Node2(0x0085L, 1L);
        states[i++] = new Node2(0x0049L, 0L);
        states[i++] = new Node2(0x0049L, 1L);
        states[i++] = new Node2(0x0025L, 0L);
        states[i++] = new Node2(0x0025L, 1L);
        states[i++] = new Node2(0x0015L, 0L);
        states[i++] = new Node2(0x0015L, 1L);
        states[i++] = new Node2(0x0009L, 0L);
        states[i++] = new Node2(0x0009L, 1L);
        states[i++] = new Node2(0x0005L, 0L);
        states[i++] = new Node2(0x0005L, 1L);
        states[i++] = new Node2(0x0001L, 0L);
        states[i++] = new Node2(0x0001L, 1L);
        states[i++] = new Node2(0x5601L, 0L);
        states[i++] = new Node2(0x5601L, 1L);

        // Right links such as 0→3, 12→13 and 28→29 land on the member of a pair that was built
        // with the opposite second argument.
        swapStates(0, 2, 3);
        swapStates(1, 3, 2);
        swapStates(2, 4, 12);
        swapStates(3, 5, 13);
        swapStates(4, 6, 18);
        swapStates(5, 7, 19);
        swapStates(6, 8, 24);
        swapStates(7, 9, 25);
        swapStates(8, 10, 58);
        swapStates(9, 11, 59);
        swapStates(10, 76, 66);
        swapStates(11, 77, 67);

        swapStates(12, 14, 13);
        swapStates(13, 15, 12);
        swapStates(14, 16, 28);
        swapStates(15, 17, 29);
        swapStates(16, 18, 28);
        swapStates(17, 19, 29);
        swapStates(18, 20, 28);
        swapStates(19, 21, 29);
        swapStates(20, 22, 34);
        swapStates(21, 23, 35);
        swapStates(22, 24, 36);
        swapStates(23, 25, 37);
        swapStates(24, 26, 40);
        swapStates(25, 27, 41);
        swapStates(26, 58, 42);
        swapStates(27, 59, 43);
        swapStates(28, 30, 29);
        swapStates(29, 31, 28);
        swapStates(30, 32, 28);
        swapStates(31, 33, 29);
        swapStates(32, 34, 30);
        swapStates(33, 35, 31);
        swapStates(34, 36, 32);
        swapStates(35, 37, 33);
        swapStates(36, 38, 34);
        swapStates(37, 39, 35);
        swapStates(38, 40, 36);
        swapStates(39, 41, 37);
        swapStates(40, 42, 38);
        swapStates(41, 43, 39);
        swapStates(42, 44, 38);
        swapStates(43, 45, 39);
        swapStates(44, 46, 40);
        swapStates(45, 47, 41);
        swapStates(46, 48, 42);
        swapStates(47, 49, 43);
        swapStates(48, 50, 44);
        swapStates(49, 51, 45);
        swapStates(50, 52, 46);
        swapStates(51, 53, 47);
        swapStates(52, 54, 48);
        swapStates(53, 55, 49);
        swapStates(54, 56, 50);
        swapStates(55, 57, 51);
        swapStates(56, 58, 52);
        swapStates(57, 59, 53);
        swapStates(58, 60, 54);
        swapStates(59, 61, 55);
        swapStates(60, 62, 56);
        swapStates(61, 63, 57);
        swapStates(62, 64, 58);
        swapStates(63, 65, 59);
        swapStates(64, 66, 60);
        swapStates(65, 67, 61);
        swapStates(66, 68, 62);
        swapStates(67, 69, 63);
        swapStates(68, 70, 64);
        swapStates(69, 71, 65);
        swapStates(70, 72, 66);
        swapStates(71, 73, 67);
        swapStates(72, 74, 68);
        swapStates(73, 75, 69);
        swapStates(74, 76, 70);
        swapStates(75, 77, 71);
        swapStates(76, 78, 72);
        swapStates(77, 79, 73);
        swapStates(78, 80, 74);
        swapStates(79, 81, 75);
        swapStates(80, 82, 76);
        swapStates(81, 83, 77);
        swapStates(82, 84, 78);
        swapStates(83, 85, 79);
        swapStates(84, 86, 80);
        swapStates(85, 87, 81);
        swapStates(86, 88, 82);
        swapStates(87, 89, 83);
        swapStates(88, 90, 84);
        swapStates(89, 91, 85);
        swapStates(90, 90, 86);
        swapStates(91, 91, 87);
        // Nodes 92 and 93 are their own successors, so context 18 never changes node after
        // initMachine.
        swapStates(92, 92, 92);
        swapStates(93, 93, 93);
    }

    public void resetContexts() {
        Node2[] c = getContexts();
        Node2[] it = initialStates;

        // contexts needs at least 19 entries.
        for (int i = 0; i < 19; i++) c[i] = it[0];
    }

    public void resetStates() {
        selectState(18);
        // i % 2 for i = 1..4 codes 1, 0, 1, 0 on context 18.
        for (int i = 1; i < 5; i++) decodeSymbol(i % 2 & 0xFFFFFFFFL, 18);
    }

    /**
     * Sets value's low 16 bits to ones, backing off 0x8000 if that reaches value + bound, then
     * pushes out two bytes. Position then steps past the last byte unless that byte is 0xFF, which
     * lastPosition then leaves out.
     */
    public void flush() {
        long tmp, m1, m2;
        m1 = (value & 0xFFFFFFFFL) + (bound & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        m2 = (value & 0xFFFFFFFFL | 0xFFFFL) & 0xFFFFFFFFL;
        value = m2;

        if ((value & 0xFFFFFFFFL) >= (m1 & 0xFFFFFFFFL)) value = (value & 0xFFFFFFFFL) - 0x8000L & 0xFFFFFFFFL;

        tmp = (value & 0xFFFFFFFFL) << ((int) count & 0x1F) & 0xFFFFFFFFL;
        value = tmp;
        shiftOutByte();

        tmp = (value & 0xFFFFFFFFL) << ((int) count & 0x1F) & 0xFFFFFFFFL;
        value = tmp;

        shiftOutByte();
        if ((buffer[position] & 0xFF) != 255) ++position;
    }

    public void resetRange() {
        value = 0L;
        count = 8L;
    }

    /**
     * Works like init on the current buffer but steps position back. If flush left position past a
     * last byte at N, output resumes at N + 1. If a trailing 0xFF at N held position at N,
     * position becomes N − 1 and that byte is overwritten.
     */
    public void restart() {
        selectState(0);
        bound = 0x8000L;
        value = 0L;
        position--;
        count = 12L;
        if ((buffer[position] & 0xFF) == 255) count = 13L;
    }

    /**
     * Contexts 0–18 start at node 0; then context 18 goes to node 92, context 17 to node 6 and
     * context 0 to node 8.
     */
    public void initMachine() {
        resetContexts();

        storeState(18, 0, 46);
        storeState(17, 0, 3);
        storeState(0, 0, 4);
    }

    public void flushTail() {
        // ofs is 12 − count in unsigned 32-bit arithmetic, cast to int. Count 8 gives 4, so the
        // loop runs once. Count 12 wraps to 0x100000000, which casts to 0 and skips the loop.
        int ofs = (int)((11L - (count & 0xFFFFFFFFL) & 0xFFFFFFFFL) + 1L);

        while (ofs > 0) {
            value = ((value & 0xFFFFFFFFL) << ((int) count & 0x1F)) & 0xFFFFFFFFL;
            // Zeroing count first makes shiftOutByte's new count (7 or 8) the amount subtracted
            // from ofs.
            count = 0L;
            shiftOutByte();
            ofs -= (int) count;
        }

        if ((buffer[position] & 0xFF) != 255) shiftOutByte();
    }
}
