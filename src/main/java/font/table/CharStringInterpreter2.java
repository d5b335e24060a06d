/*
 * Runs a byte-coded hinting program over glyph outlines, moving points along a projection so that
 * their positions snap to rounded or table-driven distances. execute walks the instruction bytes
 * from reader and handles each opcode inline or in a private helper. Each helper pops its operands
 * from the shared InterpreterState stack and reads or moves points in the current and original
 * outlines that state.opB, opC and opD expose. Projection and movement go through
 * state.opFirst.combine and state.opSecond.apply, which setAxisMode, setDirection and opcode 0x0e
 * replace. Opcode 0x2b runs an fpgm program in a nested interpreter on the same state, and on the
 * stack distances and cvt values carry a factor of 64.
 */
package font.table;
import app.convert.AbortExecutionException;

import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class CharStringInterpreter2 {

    /**
     * Graphics and stack state; it is package-visible and handed unchanged to nested interpreters,
     * so whatever a called program changes stays in place for the caller.
     */
    InterpreterState state;


    private FontNode font;
    /**
     * Instruction bytes; its end is inclusive, since every loop runs while pos <= getEnd().
     */
    private ByteSlice reader;
    /**
     * Read cursor shared by execute and the push and skip helpers; each advances it past the bytes
     * it consumes, so they must run in decode order.
     */
    private int pos = 0;

    /**
     * Filled by opcode 0x2c with byte ranges keyed by the popped index; execute never reads it,
     * and 0x2b looks in the fpgm table instead.
     */
    private GlyphEntryMap subroutines = new GlyphEntryMap();

    /**
     * Takes the instruction bytes from the GlyphOutline that metrics.getFont() returns; any other
     * font type fails the cast with ClassCastException.
     */
    public CharStringInterpreter2(GlyphMetrics metrics, FontNode font, InterpreterState state) {
        this(new ByteSlice(((GlyphOutline) metrics.getFont()).instructions), font, state);
    }

    /**
     * Starts from a fresh InterpreterState, so no stack or reference values carry over from
     * earlier runs.
     */
    private CharStringInterpreter2(ByteSlice slice, FontNode font) {
        this(slice, font, new InterpreterState());
    }

    private CharStringInterpreter2(ByteSlice slice, FontNode font, InterpreterState state) {
        this.reader = slice;
        this.font = font;
        this.state = state;
    }

    /**
     * Public entry for raw bytes; it gets a fresh state through the two-argument constructor.
     */
    public CharStringInterpreter2(byte[] bytes, FontNode font) {
        this(new ByteSlice(bytes), font);
    }

    /**
     * Sets points first..last (inclusive) on one axis from the reference points startIndex and
     * endIndex: dimension 0x01 works on xs, 0x00 on ys, and any other value reads ys but writes
     * nothing. Points strictly between the references in the original outline are placed
     * proportionally between their current positions; the others move by the shift of the nearer
     * reference, with ties going to endIndex.
     */
    private static void interpolate(int dimension, GlyphOutline orig, GlyphOutline buffer, int startIndex, int endIndex, int first, int last) {
        // Coordinates of the two reference points in the original and the current outline.
        double base1 = dimension == 0x01 ? orig.xs[startIndex] : orig.ys[startIndex];
        double base2 = dimension == 0x01 ? orig.xs[endIndex] : orig.ys[endIndex];
        double shift1 = dimension == 0x01 ? buffer.xs[startIndex] : buffer.ys[startIndex];
        double shift2 = dimension == 0x01 ? buffer.xs[endIndex] : buffer.ys[endIndex];

        // Iterate through all coordinates of a dimension and process them accordingly.
        for (int index = first; index <= last; index++) {
            double point = dimension == 0x01 ? orig.xs[index] : orig.ys[index];
            double base;
            // Example: references at 0 and 100 now sit at 0 and 200, so a point at 25 lands at 0 +
            // 200 * 0.25 = 50. Both orderings of the references are accepted.
            if (base2 > base1 && point > base1 && point < base2 || base2 < base1 && point > base2 && point < base1) {
                base = shift1 + (shift2 - shift1) * ((point - base1) / (base2 - base1));
            } else {
                // Example with the same references: a point at 120 is 120 from the first and 20
                // from the second, so it takes the second's shift of 100 and lands at 220.
                base = point + (MathUtils.abs(point - base1) < MathUtils.abs(base2 - point) ? shift1 - base1 : shift2 - base2);
            }
            switch (dimension) {
                case 0x00 -> buffer.ys[index] = base;
                case 0x01 -> buffer.xs[index] = base;
            }
        }
    }

    /**
     * Advances pos past one instruction without running it and stores its opcode in state[0] for
     * the caller. Inline push opcodes skip their data: 0xb0-0xb7 skip one to eight bytes,
     * 0xb8-0xbf two to eight words, and 0x40 and 0x41 a count byte plus that many bytes or words.
     * For example, 0x41 with count 3 skips 1 + 6 bytes. Every other opcode occupies only its own
     * byte.
     */
    private void skipArguments(ByteSlice bytes, byte[] state) {
        state[0] = bytes.byteAt(pos++);
        switch (state[0]) {
            case (byte) 0xb0 -> pos += 1;
            case (byte) 0xb1 -> pos += 2;
            case (byte) 0xb2 -> pos += 3;
            case (byte) 0xb3 -> pos += 4;
            case (byte) 0xb4 -> pos += 5;
            case (byte) 0xb5 -> pos += 6;
            case (byte) 0xb6 -> pos += 7;
            case (byte) 0xb7 -> pos += 8;
            case (byte) 0xb8 -> pos += 2;
            case (byte) 0xb9 -> pos += 4;
            case (byte) 0xba -> pos += 6;
            case (byte) 0xbb -> pos += 8;
            case (byte) 0xbc -> pos += 10;
            case (byte) 0xbd -> pos += 12;
            case (byte) 0xbe -> pos += 14;
            case (byte) 0xbf -> pos += 16;
            case 0x40 -> {
                byte count = reader.byteAt(pos++);
                pos += (count & 0xff);
            }
            case 0x41 -> {
                byte count = reader.byteAt(pos++);
                pos += ((count & 0xff) << 1);
            }
        }
    }

    /**
     * Adds inc before rounding only when state.height is 1, which opcode 0x18 sets; with height 1,
     * num 2.3 and inc 0.5 reach MathUtils.round as 2.8, otherwise as 2.3.
     */
    private int roundToInt(double num, double inc) {
        return (int) MathUtils.round(state.height == 1 ? num + inc : num);
    }

    /**
     * Pushes amount + 1 unsigned bytes from the stream, so opcode 0xb2 gives amount 2 and pushes
     * three bytes; it stops early at the end of the slice.
     */
    private void pushBytes(int amount) {
        for (int count = amount + 1; count > 0 && pos <= reader.getEnd(); count--) {
            state.operands.pushReal(reader.byteAt(pos++) & 0xff);
        }
    }

    /**
     * Pushes amount + 1 unsigned big-endian words: count starts at twice that and drops by 2 per
     * word. For example, 0xb9 gives amount 1 and reads two words from four bytes, high byte first.
     */
    private void pushShorts(int amount) {
        for (int count = (amount + 1) << 1; count > 0 && pos <= reader.getEnd(); count -= 2) {
            state.operands.pushReal(((reader.byteAt(pos++) & 0xff) << 8) + (reader.byteAt(pos++) & 0xff));
        }
    }

    /**
     * Replaces the stack top with its value rounded through roundToInt, using the increment stored
     * at state.matrixValues[groupIndex].
     */
    private void pushRoundedDelta(int groupIndex) {
        double delta = state.matrixValues[groupIndex];
        int number = roundToInt(state.operands.popReal(), delta);
        state.operands.pushReal(number);
    }

    /**
     * Index 0 points all three vectors along y and uses ConstantCoeff for combine and apply; index
     * 1 points them along x with AdditiveOperator. Any other value changes nothing.
     */
    private void setAxisMode(int index) {
        switch (index) {
            case 0x00 -> {
                state.matrixA.set(0, 1);
                state.matrixB.set(0, 1);
                state.matrixC.set(0, 1);
                state.opFirst = new ConstantCoeff();
                state.opSecond = new ConstantCoeff();
            }
            case 0x01 -> {
                state.matrixA.set(1, 0);
                state.matrixB.set(1, 0);
                state.matrixC.set(1, 0);
                state.opFirst = new AdditiveOperator();
                state.opSecond = new AdditiveOperator();
            }
        }
    }

    /**
     * Pops ptSrc and then ptDst, and takes the vector from opC's current ptSrc to opD's current
     * ptDst as the projection. Mode 0 uses it as is, while mode 1 turns it a quarter turn, so (3,
     * 4) becomes (-4, 3). Only opFirst is replaced; opSecond keeps its earlier setting.
     */
    private void setDirection(int mode) {
        int ptSrc = (int) state.operands.popReal();
        int ptDst = (int) state.operands.popReal();
        double sx = state.opD.getCurrent().xs[ptDst] - state.opC.getCurrent().xs[ptSrc];
        double sy = state.opD.getCurrent().ys[ptDst] - state.opC.getCurrent().ys[ptSrc];
        switch (mode) {
            case 0x00 -> {
                state.matrixB.set(sx, sy);
                state.matrixC.set(sx, sy);
                state.opFirst = new VectorBlend(state.matrixB);
            }
            case 0x01 -> {
                state.matrixB.set(-sy, sx);
                state.matrixC.set(-sy, sx);
                state.opFirst = new VectorBlend(state.matrixB);
            }
        }
    }

    /**
     * For each contour of opD's current outline, points not marked in the chosen flag array are
     * set on one axis from the marked ones; code 0x01 uses endFlags and the x axis, and code 0x00
     * uses onCurve and the y axis. The contour count comes from the outline's version field, and
     * each end index is read as unsigned 16-bit.
     */
    private void hintContours(int code) {
        GlyphOutline edges = state.opD.getCurrent();
        GlyphOutline original = state.opD.getOriginal();

        boolean[] ons = (code == 0x01) ? edges.endFlags : edges.onCurve;

        int contourStart = 0;
        // Iterate through all contours.
        for (int index = 0; index < state.opD.getCurrent().version; index++) {
            int contourEnd = (edges.contourEnds[index] & 0xffff);

            int opID = -1, lastOpID = -1, prevOpID = -1;

            int opIndex = contourStart;
            boolean matched;
            // Finds each next marked point in order and interpolates the unmarked run since the
            // previous one; in contour 0..9 with marks at 2, 5 and 8 this handles points 3-4 and
            // 6-7. The loop ends when no mark is left at or after opIndex.
            do {
                int[] ref = new int[]{opID};
                matched = false;
                ref[0] = -1;
                for (int pos = opIndex; pos <= contourEnd; pos++) {
                    if (ons[pos]) {
                        ref[0] = pos;
                        matched = true;
                        break;
                    }
                }
                opID = ref[0];
                if (matched) {
                    lastOpID = (lastOpID == -1) ? opID : lastOpID;
                    // Adjacent marks leave no gap, so interpolate runs only when at least one
                    // point lies between them.
                    if (prevOpID != -1 && (opID - prevOpID - 1 > 0)) {
                        interpolate(code, original, edges, prevOpID, opID, prevOpID + 1, opID - 1);
                    }
                    opIndex = opID + 1;
                    prevOpID = opID;
                }
            } while (matched);

            // lastOpID holds the first touched point, prevOpID the last one.
            if (lastOpID != -1 && prevOpID != -1) {
                // With a single marked point, every other point of the contour moves by that
                // point's displacement from the original outline.
                if (lastOpID == prevOpID) {
                    double base = (code == 0x01 ? original.xs[prevOpID] : original.ys[prevOpID]);
                    double move = (code == 0x01 ? edges.xs[prevOpID] : edges.ys[prevOpID]) - base;
                    for (int position = contourStart; position <= contourEnd; position++) {
                        if (position != prevOpID) {
                            switch (code) {
                                case 0x00 -> edges.ys[position] += move;
                                case 0x01 -> edges.xs[position] += move;
                            }
                        }
                    }
                } else {
                    // With several marks, the runs before the first mark and after the last one
                    // wrap around, so both use the first and last marks as references; with marks
                    // at 2 and 8 in contour 0..9 these runs are points 0-1 and point 9.
                    if (contourStart != lastOpID) {
                        interpolate(code, original, edges, lastOpID, prevOpID, contourStart, lastOpID - 1);
                    }
                    if (contourEnd != prevOpID) {
                        interpolate(code, original, edges, lastOpID, prevOpID, prevOpID + 1, contourEnd);
                    }
                }
            }
            // Contours are stored back to back, so the next one starts right after this end.
            contourStart = contourEnd + 1;
        }
    }

    /**
     * Pops a point of opB's current outline. Mode 1 moves the point so that its projection becomes
     * the rounded value, while mode 0 passes a zero distance to apply. Either way the point
     * becomes both the strokeCount and the pointCount reference.
     */
    private void setPointOffset(int mode) {
        int position = (int) state.operands.popReal();
        double num = 0;

        if (mode == 0x01) {
            double base = state.opFirst.combine(state.opB.getCurrent().xs[position], state.opB.getCurrent().ys[position]);
            double rounded = roundToInt(base, state.matrixValues[0]);
            num = rounded - base;
        }

        state.opSecond.apply(state.opB.getCurrent(), position, num);
        state.strokeCount = state.pointCount = position;
    }

    /**
     * Pops a cvt index and, below it, a point, then moves the point so that its projected distance
     * from reference point state.pointCount becomes the cvt value, possibly sign-flipped, rounded
     * and held at a minimum. strokeCount takes the old pointCount before bit 0x10 may make the
     * moved point the new pointCount, and flagCount always becomes the moved point.
     */
    private void moveEdge(int flags) {
        int cvtIndex = (int) state.operands.popReal();
        int flagIndex = (int) state.operands.popReal();

        double adjust = font.getGlyphs().getCvt().getWord(cvtIndex);
        if (isNegative(adjust)) {
            adjust = (adjust >= 0) ? 0 : -0.0;
        }

        double point = state.opFirst.combine(state.opC.getCurrent().xs[flagIndex] - state.opB.getCurrent().xs[state.pointCount],
                state.opC.getCurrent().ys[flagIndex] - state.opB.getCurrent().ys[state.pointCount]);

        double original = state.opFirst.combine(state.opC.getOriginal().xs[flagIndex] - state.opB.getOriginal().xs[state.pointCount],
                state.opC.getOriginal().ys[flagIndex] - state.opB.getOriginal().ys[state.pointCount]);

        // With state.active set, the cvt distance takes the sign of the distance in the original
        // outline, so cvt 64 with an original of -10 becomes -64; a zero original leaves it as it
        // is.
        if (state.active && original != 0 &&
                (original < 0 && adjust > 0 || original > 0 && adjust < 0)) {
            adjust = -adjust;
        }


        // Bit 0x04 rounds with the increment chosen by the low two bits; otherwise the int cast
        // truncates toward zero.
        int rounded = (flags & 0x04) != 0 ? roundToInt(adjust, state.matrixValues[flags & 0x03]) : (int) adjust;

        // Bit 0x08 keeps the magnitude at least state.depth on the original's side: with depth 1,
        // a rounded 0 becomes 1 for an original of 5 and -1 for an original of -5.
        if ((flags & 0x08) != 0) {
            rounded = (original >= 0) ? (rounded < state.depth ? state.depth : rounded) :
                    (rounded > -state.depth ? -state.depth : rounded);
        }

        // apply receives the change still needed, which is the target minus the current projected
        // distance.
        state.opSecond.apply(state.opC.getCurrent(), flagIndex, rounded - point);

        state.strokeCount = state.pointCount;
        if ((flags & 0x10) != 0) {
            state.pointCount = flagIndex;
        }
        state.flagCount = flagIndex;
    }

    /**
     * Uses the same flag handling as moveEdge, but its target is the point's distance from
     * reference point pointCount in the original outline rather than a cvt value, and it pops only
     * the point. Here flagCount is set before bit 0x10 may change pointCount.
     */
    private void moveAndRound(int flags) {
        int flagIndex = (int) state.operands.popReal();

        double[] original = {state.opFirst.combine(state.opC.getOriginal().xs[flagIndex] - state.opB.getOriginal().xs[state.pointCount],
                state.opC.getOriginal().ys[flagIndex] - state.opB.getOriginal().ys[state.pointCount])};
        if (isNegative(original[0])) {
            original[0] = (original[0] >= 0) ? 0 : -0.0;
        }

        int rounded = (flags & 0x04) != 0 ? roundToInt(original[0], state.matrixValues[flags & 0x03]) : (int) original[0];

        if ((flags & 0x08) != 0) {
            rounded = (original[0] >= 0) ? (rounded < state.depth ? state.depth : rounded) :
                    (rounded > -state.depth ? -state.depth : rounded);
        }

        double buffer = state.opFirst.combine(state.opC.getCurrent().xs[flagIndex] - state.opB.getCurrent().xs[state.pointCount],
                state.opC.getCurrent().ys[flagIndex] - state.opB.getCurrent().ys[state.pointCount]);
        state.opSecond.apply(state.opC.getCurrent(), flagIndex, rounded - buffer);

        state.strokeCount = state.pointCount;
        state.flagCount = flagIndex;
        if ((flags & 0x10) != 0) {
            state.pointCount = flagIndex;
        }
    }

    /**
     * Pops a cvt index first and then a point, and moves the point so that its projection equals
     * the cvt value, rounded when code is 0x01. The point then becomes both pointCount and
     * strokeCount.
     */
    private void moveToPoint(int code) {
        double movement = state.scale;
        int flagIndex = (int) state.operands.popReal();
        int cvtIndex = (int) state.operands.popReal();
        int cvtPos = font.getGlyphs().getCvt().getWord(flagIndex);

        double advance = state.opFirst.combine(state.opB.getCurrent().xs[cvtIndex], state.opB.getCurrent().ys[cvtIndex]);
        double rounded = code == 0x01 ? roundToInt(cvtPos, state.matrixValues[0]) : cvtPos;

        state.opSecond.apply(state.opB.getCurrent(), cvtIndex, rounded - advance);

        state.pointCount = cvtIndex;
        state.strokeCount = cvtIndex;
    }

    /**
     * Pops a distance in 64ths and then a point, and moves the point so that its projected
     * distance from reference point pointCount equals that value; 128 gives 2.0. Bit 0x01 makes
     * the point the new pointCount.
     */
    private void movePointRelative(int flags) {
        int cvtIndex = (int) state.operands.popReal();
        int flagIndex = (int) state.operands.popReal();
        double buffer = state.opFirst.combine(state.opC.getCurrent().xs[flagIndex] - state.opB.getCurrent().xs[state.pointCount],
                state.opC.getCurrent().ys[flagIndex] - state.opB.getCurrent().ys[state.pointCount]);
        state.opSecond.apply(state.opC.getCurrent(), flagIndex, cvtIndex / 64.0 - buffer);

        state.flagCount = flagIndex;
        state.strokeCount = state.pointCount;
        if ((flags & 0x01) != 0) {
            state.pointCount = flagIndex;
        }
    }

    /**
     * Pops two point indices and pushes, times 64, the projected distance from opB's point (popped
     * first) to opC's point (popped second). Flags 0 measures the current outline and 1 the
     * original, so a distance of 1.5 is pushed as 96; any other flag value pushes 0.
     */
    private void measureDistance(int flags) {
        int flagIndex = (int) state.operands.popReal();
        int cvtIndex = (int) state.operands.popReal();
        double interpreted = 0;
        switch (flags) {
            case 0x00 -> interpreted = state.opFirst.combine(state.opC.getCurrent().xs[cvtIndex] - state.opB.getCurrent().xs[flagIndex],
                    state.opC.getCurrent().ys[cvtIndex] - state.opB.getCurrent().ys[flagIndex]);
            case 0x01 -> interpreted = state.opFirst.combine(state.opC.getOriginal().xs[cvtIndex] - state.opB.getOriginal().xs[flagIndex],
                    state.opC.getOriginal().ys[cvtIndex] - state.opB.getOriginal().ys[flagIndex]);
        }
        state.operands.pushReal(interpreted * 64.0);
    }

    private boolean isNegative(double value) {
        return MathUtils.abs(value) < 0.0;
    }

    /**
     * Returns the live map that opcode 0x2c fills, not a copy.
     */
    final GlyphEntryMap getSubroutines() {
        return subroutines;
    }

    /**
     * Runs the instructions from the slice start until the slice end, a 0x2d opcode or an
     * AbortExecutionException, which ends the run quietly. An opcode without a case throws
     * UnsupportedOperationException, which is not caught here, and the state keeps every change
     * made before it.
     */
    public final void execute() {
        double value, x, y;
        boolean done;
        int index, count;
        byte top, max, op, operator, previous;
        int subroutineStart = 0, subroutineEnd = 0, level = 0;

        // Resetting pos lets the same interpreter run its slice again from the start.
        pos = reader.getStart();

        try {
            while (pos <= reader.getEnd()) {
                operator = reader.byteAt(pos++);
                switch (operator) {
                    case (byte) 0x85 -> state.operands.popReal();
                    // Moves the third stack item to the top: a b c, with c on top, becomes b c a.
                    case (byte) 0x8a -> {
                        x = state.operands.popReal();
                        y = state.operands.popReal();
                        value = state.operands.popReal();
                        state.operands.pushReal(y);
                        state.operands.pushReal(x);
                        state.operands.pushReal(value);
                    }
                    case (byte) 0x8d -> state.operands.popReal();
                    // A count byte followed by that many unsigned bytes; pushing stops at the
                    // slice end.
                    case 0x40 -> {
                        top = reader.byteAt(pos++);
                        count = top & 0xff;
                        while (count > 0 && pos <= reader.getEnd()) {
                            state.operands.pushReal(reader.byteAt(pos++) & 0xff);
                            count--;
                        }
                    }
                    // A count byte followed by that many big-endian words; pushing stops once
                    // fewer than three bytes remain from pos.
                    case 0x41 -> {
                        top = reader.byteAt(pos++);
                        count = top & 0xff;
                        while (count > 0 && pos <= reader.getEnd() - 2) {
                            state.operands.pushReal(((reader.byteAt(pos++) & 0xff) << 8) + (reader.byteAt(pos++) & 0xff));
                            count--;
                        }
                    }
                    case 0x00, (byte) 0x01 -> setAxisMode(operator);
                    case 0x06, 0x07 -> setDirection(operator - 0x06);
                    // These three set the reference points that the move and measure opcodes read,
                    // and that those opcodes update in turn.
                    case 0x10 -> state.pointCount = (int) state.operands.popReal();
                    case 0x11 -> state.strokeCount = (int) state.operands.popReal();
                    case 0x12 -> state.flagCount = (int) state.operands.popReal();
                    // From here on, roundToInt adds its increment; no opcode here sets height
                    // back.
                    case 0x18 -> state.height = 1;
                    case 0x1d -> state.scale = state.operands.popReal();
                    // Opcodes 0xb0-0xb7 and 0xb8-0xbf carry, in their low three bits, one less
                    // than the number of values they push.
                    case (byte) 0xb0, (byte) 0xb1, (byte) 0xb2, (byte) 0xb3, (byte) 0xb4,
                            (byte) 0xb5, (byte) 0xb6, (byte) 0xb7 -> pushBytes(operator - (byte) 0xb0);
                    case (byte) 0xb8, (byte) 0xb9, (byte) 0xba, (byte) 0xbb, (byte) 0xbc,
                            (byte) 0xbd, (byte) 0xbe, (byte) 0xbf -> pushShorts(operator - (byte) 0xb8);
                    // The low five bits are the flags for moveAndRound and moveEdge: two bits
                    // select the rounding increment, followed by the bits 0x04, 0x08 and 0x10.
                    case (byte) 0xc0, (byte) 0xc1, (byte) 0xc2, (byte) 0xc3, (byte) 0xc4, (byte) 0xc5,
                            (byte) 0xc6, (byte) 0xc7, (byte) 0xc8, (byte) 0xc9, (byte) 0xca, (byte) 0xcb,
                            (byte) 0xcc, (byte) 0xcd, (byte) 0xce, (byte) 0xcf, (byte) 0xd0, (byte) 0xd1,
                            (byte) 0xd2, (byte) 0xd3, (byte) 0xd4, (byte) 0xd5, (byte) 0xd6, (byte) 0xd7,
                            (byte) 0xd8, (byte) 0xd9, (byte) 0xda, (byte) 0xdb, (byte) 0xdc, (byte) 0xdd,
                            (byte) 0xde, (byte) 0xdf -> moveAndRound(operator - (byte) 0xc0);
                    case (byte) 0xe0, (byte) 0xe1, (byte) 0xe2, (byte) 0xe3, (byte) 0xe4, (byte) 0xe5,
                            (byte) 0xe6, (byte) 0xe7, (byte) 0xe8, (byte) 0xe9, (byte) 0xea, (byte) 0xeb,
                            (byte) 0xec, (byte) 0xed, (byte) 0xee, (byte) 0xef, (byte) 0xf0, (byte) 0xf1,
                            (byte) 0xf2, (byte) 0xf3, (byte) 0xf4, (byte) 0xf5, (byte) 0xf6, (byte) 0xf7,
                            (byte) 0xf8, (byte) 0xf9, (byte) 0xfa, (byte) 0xfb, (byte) 0xfc, (byte) 0xfd,
                            (byte) 0xfe, (byte) 0xff -> moveEdge(operator - (byte) 0xe0);
                    // Pops y before x, so x is the deeper operand.
                    case 0x0a -> {
                        y = state.operands.popReal();
                        x = state.operands.popReal();
                        state.matrixB.set(x, y);
                        state.matrixC.set(x, y);
                    }
                    // Copies matrixB into matrixA and picks the apply rule: VectorBlend when both
                    // components are nonzero, ConstantCoeff when only y is nonzero, and
                    // AdditiveOperator otherwise. This matches what setAxisMode uses for the two
                    // axes.
                    case 0x0e -> {
                        state.matrixA.set(state.matrixB.getX(), state.matrixB.getY());
                        if (state.matrixA.getX() != 0.0 && state.matrixA.getY() != 0.0) {
                            state.opSecond = new VectorBlend(state.matrixA);
                        } else if (state.matrixA.getY() != 0.0) {
                            state.opSecond = new ConstantCoeff();
                        } else {
                            state.opSecond = new AdditiveOperator();
                        }
                    }
                    // Runs an fpgm program in a new interpreter that shares this state, so its
                    // stack and reference changes remain afterwards; an index with no entry does
                    // nothing.
                    case 0x2b -> {
                        index = (int) state.operands.popReal();
                        ByteSlice bytes = font.getGlyphs().getFpgm().getParsedData().get(index);
                        if (bytes != null) {
                            CharStringInterpreter2 hints = new CharStringInterpreter2(bytes, font, state);
                            hints.execute();
                        }
                    }
                    case 0x23 -> {
                        x = state.operands.popReal();
                        y = state.operands.popReal();
                        state.operands.pushReal(x);
                        state.operands.pushReal(y);
                    }
                    // Pushes x first, so y ends on top.
                    case 0x0c -> {
                        state.operands.pushReal(state.matrixB.getX());
                        state.operands.pushReal(state.matrixB.getY());
                    }
                    // Repeats state.width times: each popped point of opD is placed at the same
                    // relative position between reference points strokeCount (opB) and flagCount
                    // (opC) that it had in the original outline. When both references project to
                    // the same original position, the point is left alone, which avoids a division
                    // by zero. The count goes back to 1 afterwards.
                    case 0x39 -> {
                        while (state.width > 0) {
                            index = (int) state.operands.popReal();
                            double begin = state.opFirst.combine(state.opD.getOriginal().xs[index], state.opD.getOriginal().ys[index]);
                            double first = state.opFirst.combine(state.opB.getOriginal().xs[state.strokeCount], state.opB.getOriginal().ys[state.strokeCount]);
                            double last = state.opFirst.combine(state.opC.getOriginal().xs[state.flagCount], state.opC.getOriginal().ys[state.flagCount]);
                            double target = state.opFirst.combine(state.opD.getCurrent().xs[index], state.opD.getCurrent().ys[index]);
                            double bandStart = state.opFirst.combine(state.opB.getCurrent().xs[state.strokeCount], state.opB.getCurrent().ys[state.strokeCount]);
                            double bandEnd = state.opFirst.combine(state.opC.getCurrent().xs[state.flagCount], state.opC.getCurrent().ys[state.flagCount]);
                            if (first != last) {
                                // Example: references originally at 0 and 100 now sit at 0 and 50,
                                // and a point originally at 40 is still at 40, so it moves by 0 +
                                // 50 * 0.4 - 40 = -20.
                                double delta = bandStart + (bandEnd - bandStart) * ((begin - first) / (last - first)) - target;
                                state.opSecond.apply(state.opD.getCurrent(), index, delta);
                            }
                            state.width--;
                        }
                        state.width = 1;
                    }
                    case 0x20 -> {
                        x = state.operands.popReal();
                        y = x;
                        state.operands.pushReal(x);
                        state.operands.pushReal(y);
                    }
                    case 0x21 -> state.operands.popReal();
                    case 0x25 -> {
                        index = (int) state.operands.popReal();
                        // Replaces the popped index with a copy of the stack item that
                        // peekReal(index - 1) returns.
                        state.operands.pushReal(state.operands.peekReal(index - 1));
                    }
                    // Stores the popped value as a raw cvt word, while 0x44 first divides by 64;
                    // 128 is stored as 128 here and as 2 there.
                    case 0x70 -> {
                        value = state.operands.popReal();
                        index = (int) (state.operands.popReal());
                        font.getGlyphs().getCvt().setWord(index, (short) value);
                    }
                    case 0x60 -> {
                        x = state.operands.popReal();
                        y = state.operands.popReal();
                        state.operands.pushReal(y + x);
                    }
                    case 0x61 -> {
                        x = state.operands.popReal();
                        y = state.operands.popReal();
                        state.operands.pushReal(y - x);
                    }
                    // Keeps the factor of 64: 128 / 64 * 64 = 128, which is 2 / 1 = 2 in 64ths.
                    case 0x62 -> {
                        x = state.operands.popReal();
                        y = state.operands.popReal();
                        state.operands.pushReal(y / x * 64.0);
                    }
                    // 128 * 128 / 64 = 256, which is 2 * 2 = 4 in 64ths.
                    case 0x63 -> {
                        x = state.operands.popReal();
                        y = state.operands.popReal();
                        state.operands.pushReal(y * x / 64.0);
                    }
                    case 0x64 -> {
                        x = state.operands.popReal();
                        state.operands.pushReal(MathUtils.abs(x));
                    }
                    case 0x65 -> {
                        x = state.operands.popReal();
                        state.operands.pushReal(-x);
                    }
                    case 0x44 -> {
                        x = state.operands.popReal();
                        index = (int) (state.operands.popReal());
                        font.getGlyphs().getCvt().setWord(index, (short) (x / 64.0));
                    }
                    // The comparisons truncate both operands to int and push 1 or 0 for "deeper
                    // operand versus top"; pushing 3 and then 5 and running 0x50 gives 1.
                    case 0x50 -> {
                        x = (int) state.operands.popReal();
                        y = (int) state.operands.popReal();
                        state.operands.pushReal(y < x ? 1 : 0);
                    }
                    case 0x51 -> {
                        x = (int) state.operands.popReal();
                        y = (int) state.operands.popReal();
                        state.operands.pushReal(y <= x ? 1 : 0);
                    }
                    case 0x52 -> {
                        x = (int) state.operands.popReal();
                        y = (int) state.operands.popReal();
                        state.operands.pushReal(y > x ? 1 : 0);
                    }
                    case 0x53 -> {
                        x = (int) state.operands.popReal();
                        y = (int) state.operands.popReal();
                        state.operands.pushReal(y >= x ? 1 : 0);
                    }
                    case 0x54 -> {
                        x = (int) state.operands.popReal();
                        y = (int) state.operands.popReal();
                        state.operands.pushReal(y == x ? 1 : 0);
                    }
                    case 0x55 -> {
                        x = (int) state.operands.popReal();
                        y = (int) state.operands.popReal();
                        state.operands.pushReal(y != x ? 1 : 0);
                    }
                    // Divides by 64 and rounds before testing parity: 192 becomes 3, so 0x56
                    // pushes 1 and 0x57 pushes 0.
                    case 0x56 -> {
                        x = state.operands.popReal() / 64.0;
                        state.operands.pushReal(roundToInt(x, 0.0) % 2 == 0 ? 0 : 1);
                    }
                    case 0x57 -> {
                        x = state.operands.popReal() / 64.0;
                        state.operands.pushReal(roundToInt(x, 0.0) % 2 == 0 ? 1 : 0);
                    }
                    // Shifting by 6 multiplies by 64, so 2048 pushes 131072.
                    case 0x4b -> state.operands.pushReal((int) font.getGlyphs().getHead().getUnitsPerEm() << 6);
                    // Reached when the taken branch of a 0x58 hits its 0x1b; nested 0x58 opcodes
                    // raise the level, so only the matching 0x59 ends the skip.
                    case 0x1b -> {
                        // Skip forward to the matching end of the conditional block.
                        previous = 0;
                        level = 1;
                        done = false;
                        while (pos <= reader.getEnd() && !done) {
                            byte[] holder = {previous};
                            skipArguments(reader, holder);
                            previous = holder[0];
                            switch (previous) {
                                case 0x58 -> level++;
                                case 0x59 -> {
                                    --level;
                                    if (level == 0) {
                                        done = true;
                                    }
                                }
                            }
                        }
                    }
                    // A block end needs no action once its condition has been handled.
                    case 0x59 -> {
                    }
                    // Records the bytes after the popped index, up to the next 0x2d, into
                    // subroutines without running them; a 0x2c or 0x89 met on the way aborts the
                    // whole run. If the slice ends first, nothing is stored.
                    case 0x2c -> {
                        subroutineStart = pos;
                        subroutineEnd = pos;
                        index = (int) state.operands.popReal();
                        done = false;
                        while (pos <= reader.getEnd() && !done) {
                            byte[] holder = {0};
                            skipArguments(reader, holder);
                            max = holder[0];
                            switch (max) {
                                case 0x2c, (byte) 0x89 -> throw new AbortExecutionException();
                                case 0x2d -> {
                                    subroutines.add(index, new ByteSlice(reader.getData(), subroutineStart, subroutineEnd));
                                    done = true;
                                }
                            }
                            // Updated after each skipped instruction, so when 0x2d is read this
                            // still holds that opcode's own position.
                            subroutineEnd = pos;
                        }
                    }
                    // Ends this run; a nested 0x2b call returns to its caller this way.
                    case 0x2d -> {
                        return;
                    }
                    // Cvt reads are multiplied by 64 to match the stack's units.
                    case 0x45 -> {
                        index = (int) state.operands.popReal();
                        state.operands.pushReal(font.getGlyphs().getCvt().getWord(index) * 64.0);
                    }
                    // The four variants round the top with the increments at matrixValues 1 to 4.
                    case 0x68 -> pushRoundedDelta(1);
                    case 0x69 -> pushRoundedDelta(2);
                    case 0x6a -> pushRoundedDelta(3);
                    case 0x6b -> pushRoundedDelta(4);
                    case 0x2f -> setPointOffset(1);
                    case 0x2e -> setPointOffset(0);
                    case 0x30 -> hintContours(0x00);
                    case 0x31 -> hintContours(0x01);
                    case 0x3e -> moveToPoint(0x00);
                    case 0x3f -> moveToPoint(0x01);
                    case 0x3a -> movePointRelative(0x00);
                    case 0x3b -> movePointRelative(0x01);
                    // Pops a value in 64ths and a point, and moves the point so that its
                    // projection on opD's current outline equals value / 64.
                    case 0x48 -> {
                        value = state.operands.popReal();
                        index = (int) state.operands.popReal();
                        x = state.opFirst.combine(state.opD.getCurrent().xs[index], state.opD.getCurrent().ys[index]);
                        double number = value / 64.0;
                        state.opSecond.apply(state.opD.getCurrent(), index, number - x);
                    }
                    case 0x49 -> measureDistance(0x00);
                    case 0x4a -> measureDistance(0x01);
                    case 0x42 -> {
                        x = state.operands.popReal();
                        index = (int) state.operands.popReal();
                        // The value is truncated to int before it is stored under the popped
                        // index.
                        state.hintMap.set(index, (int) x);
                    }
                    case 0x43 -> {
                        x = state.operands.popReal();
                        index = (int) x;
                        state.operands.pushReal(state.hintMap.get(index).intValue());
                    }
                    // Repeats width times, moving each popped point of opC onto reference point
                    // pointCount along the projection so that its projected distance becomes zero;
                    // the count then goes back to 1.
                    case 0x3c -> {
                        while (state.width > 0) {
                            index = (int) state.operands.popReal();
                            x = state.opFirst.combine(state.opC.getCurrent().xs[index] - state.opB.getCurrent().xs[state.pointCount],
                                    state.opC.getCurrent().ys[index] - state.opB.getCurrent().ys[state.pointCount]);
                            state.opSecond.apply(state.opC.getCurrent(), index, -x);
                            state.width--;
                        }
                        state.width = 1;
                    }
                    // A zero condition skips forward either to the matching 0x59 or to a 0x1b at
                    // the same level, and execution then continues with the else part. A nonzero
                    // condition runs on and relies on reaching 0x1b to skip the else part.
                    case 0x58 -> {
                        value = state.operands.popReal();
                        if ((int) value == 0) {
                            // Skip forward to the matching else or end of the conditional block.
                            op = 0;
                            level = 1;
                            done = false;
                            while (pos <= reader.getEnd() && !done) {
                                byte[] holder = {op};
                                skipArguments(reader, holder);
                                op = holder[0];
                                switch (op) {
                                    case 0x59 -> {
                                        --level;
                                        if (level == 0) {
                                            done = true;
                                        }
                                    }
                                    case 0x58 ->
                                        level++;
                                    case 0x1b -> {
                                        if (level == 1) {
                                            done = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    default ->
                        throw new UnsupportedOperationException(StringUtil.format("oper\u0430tion 0x{0:x} is not supported", operator));
                }
            }
        } catch (AbortExecutionException ex) {
        }
    }


}
