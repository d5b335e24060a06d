/*
 * Interprets Type 2 charstring operators for one glyph of a CFF font. The caller hands each
 * operator name to setLabel, which looks it up in OPERATORS and applies it to the operand stack
 * inherited from DelegatingSource. Path operators turn operands into segments through DeltaDecoder
 * and append them to a PathBuilder created for the target glyph. Stem and mask operators count
 * hints, and a single leftover operand on a stack-clearing operator becomes the advance width.
 * Subroutine calls push the subroutine's byte range onto glyphBuffer, pass it to setListener and
 * pop it afterwards, so this one instance's stack, transient store and hint count serve every
 * nesting level.
 */
package font.table;

import app.convert.LaggedFibonacciRandom;
import app.convert.MathUtils;
import app.value.StringIndex;

final class Type2Interpreter extends DelegatingSource {
   /**
    * Shared by all instances; it is filled once in the static block by initStandard and used by
    * drawAccentedChar to turn character codes into glyph names.
    */
   private static StandardEncoding names = new StandardEncoding();
   /**
    * Operator names in switch order: each name's position is its case number in setLabel, so
    * inserting or reordering names changes which case runs.
    */
   private static final StringIndex OPERATORS;
   /**
    * Created on the first random operator and then reused, so one instance draws from a single
    * sequence across calls.
    */
   private LaggedFibonacciRandom randomSource;
   /**
    * Holds subroutine byte ranges as a stack; callsubr and callgsubr push one and pop it in a
    * finally block, so nested calls unwind in order.
    */
   private ByteSegments glyphBuffer;
   private CffFont font;
   private TableSet graphicsState;
   private GlyphMetrics glyph;
   private PathBuilder pathBuilder;
   /**
    * Scratch array for popArguments, holding operands bottom first; with 48 slots, popArguments
    * needs the stack to hold no more than 48 operands.
    */
   private double[] argStack;
   /**
    * Slots for put and get; put ignores indices outside 0..31 and get reads them as 0.
    */
   private double[] transientStore;
   /**
    * Counts stem hints over every stem and mask operator this instance runs; hintmask and cntrmask
    * turn it into a byte count.
    */
   private int hintCount;
   /**
    * Wraps the operand stack and is asked before operators pop, for example hasAtLeastTwo before a
    * binary operator.
    */
   private ByteCountReader operandChecker;

   public Type2Interpreter(TableSource source, CffFont font, TableSet graphicsState, GlyphMetrics glyph) {
      super(source);
      this.glyphBuffer = new ByteSegments();
      this.font = font;
      this.graphicsState = graphicsState;
      this.glyph = glyph;
      this.getState().setContext(new Point2(0.0D, 0.0D));
      // Created with the glyph passed in; getGlyph returns that same object.
      this.pathBuilder = new PathBuilder(this.glyph);
      this.argStack = new double[48];
      this.transientStore = new double[32];
      this.hintCount = 0;
      this.operandChecker = new ByteCountReader(this.getStack());
   }

   // endchar with four operands: composes the glyph from two standard-encoded glyphs
   private void drawAccentedChar() {
      // The stack holds offsetX, offsetY, baseCode, accentCode from bottom to top, so they come
      // off in reverse.
      int accentCode = (int)this.getStack().popReal();
      int baseCode = (int)this.getStack().popReal();
      double offsetY = this.getStack().popReal();
      double offsetX = this.getStack().popReal();
      // The cache marks codes that are being composed; if either code is already marked, the whole
      // composition is skipped, which stops a glyph that refers back to itself from recursing. The
      // finally block unmarks both codes even when a lookup throws.
      if (!this.font.getGlyphCache().contains(accentCode) && !this.font.getGlyphCache().contains(baseCode)) {
         this.font.getGlyphCache().add2(accentCode);
         this.font.getGlyphCache().add2(baseCode);

         try {
            GlyphName accentName = new GlyphName(names.getGlyphName((char)accentCode));
            GlyphMetrics accent = this.font.getGlyph(accentName);
            GlyphName baseName = new GlyphName(names.getGlyphName((char)baseCode));
            GlyphMetrics base = this.font.getGlyph(baseName);
            double x;
            double y;
            // The offset is applied only when the base glyph exists; otherwise the accent is
            // placed at (0, 0). For example, origin (10, 0) with offsets (200, 300) gives (210,
            // 300).
            if (base != null) {
               x = this.glyph.getOriginX() + offsetX;
               y = offsetY + this.glyph.getOriginY();
            } else {
               x = 0.0D;
               y = 0.0D;
            }

            // The accent is added shifted and the base unshifted; either one is skipped when its
            // lookup returned null.
            if (accent != null) {
               this.pathBuilder.appendShifted(accent.getTable(), x, y);
            }

            if (base != null) {
               this.pathBuilder.append(base.getTable());
            }
         } finally {
            this.font.getGlyphCache().removeElement(accentCode);
            this.font.getGlyphCache().removeElement(baseCode);
         }

      }
   }

   // Moves all operands into argStack, bottom of the stack first, and returns their count
   private int popArguments() {
      int count = this.getStack().size();

      while(this.getStack().size() > 0) {
         // For example, stack 1 2 3 gives argStack 1, 2, 3 and a count of 3, and leaves the stack
         // empty.
         this.argStack[this.getStack().size() - 1] = this.getStack().popReal();
      }

      return count;
   }

   private void addHintMask() {
      // DeltaDecoder may return null, and then nothing is added to the path.
      HintMask mask = DeltaDecoder.addSegmentAfterLast(this);
      if (mask != null) {
         this.pathBuilder.addHintMask(mask);
      }

   }

   // Draws lines from the operands, leaving the last "keep" operands on the stack
   private void drawLines(int keep) {
      int count = this.popArguments();
      int index = 0;

      // Operands are taken in dx, dy pairs up to count minus keep.
      while(index < count - keep) {
         double dx = this.argStack[index++];
         double dy = this.argStack[index++];
         LineSegment line = DeltaDecoder.addLineTo(this, dx, dy);
         this.pathBuilder.addLine(line);
      }

      // The held-back operands are pushed in their original order, so the operator that follows
      // sees them bottom first. For example, keep 2 with 8 operands pushes argStack[6] and then
      // argStack[7]. Negative positions, which occur when there are fewer than keep operands, are
      // skipped.
      if (keep > 0) {
         while(keep > 0) {
            int position = count - keep;
            if (position >= 0) {
               this.getStack().pushReal(this.argStack[position]);
            }

            --keep;
         }
      }

   }

   // Draws curves from the operands, leaving the last "keep" operands on the stack
   private void drawCurves(int keep) {
      int count = this.popArguments();

      // Each curve takes six operands: two control deltas and the end delta.
      for(int index = 0; index < count - keep; ) {
         double dx1 = this.argStack[index++];
         double dy1 = this.argStack[index++];
         double dx2 = this.argStack[index++];
         double dy2 = this.argStack[index++];
         double dx3 = this.argStack[index++];
         double dy3 = this.argStack[index++];
         AffineMatrix3 curve = DeltaDecoder.addCurveTo(this, dx1, dy1, dx2, dy2, dx3, dy3);
         this.pathBuilder.addCurve(curve);
      }

      if (keep > 0) {
         while(keep > 0) {
            int position = count - keep;
            if (position >= 0) {
               this.getStack().pushReal(this.argStack[position]);
            }

            --keep;
         }
      }

   }

   private void drawAlternatingLines(boolean horizontal) {
      int count = this.popArguments();

      // The direction flips after each operand, so hlineto 10 20 30 draws (10, 0), (0, 20), (30,
      // 0).
      for(int index = 0; index < count; horizontal = !horizontal) {
         double delta = this.argStack[index++];
         LineSegment line = horizontal ? DeltaDecoder.addLineTo(this, delta, 0.0D) : DeltaDecoder.addLineTo(this, 0.0D, delta);
         this.pathBuilder.addLine(line);
      }

   }

   /**
    * vhcurveto passes false and hvcurveto passes true; the starting direction of each curve
    * alternates every four operands.
    */
   private void drawHvCurves(boolean horizontalFirst) {
      int size = this.getStack().size();
      int index = 0;
      // With six operands, the bottom one is dropped
      if (size == 6) {
         double[] kept = new double[5];

         for(int position = 0; position < 5; ++position) {
            kept[position] = this.getStack().popReal();
         }

         this.getStack().popReal();

         for(int position = 0; position < 5; ++position) {
            this.getStack().pushReal(kept[position]);
         }
      }

      int count = this.popArguments();

      while(index < count) {
         // phase is 0 for operands 0-3, 1 for 4-7, and so on. With horizontalFirst true, phase 0
         // takes the else branch, so the first curve starts horizontal.
         int phase = index / 4 % 2;
         double dx1;
         double dy1;
         double dx2;
         double dy2;
         double dx3;
         double dy3;
         if (horizontalFirst ? phase != 0 : phase == 0) {
            dy1 = this.argStack[index++];
            dx2 = this.argStack[index++];
            dy2 = this.argStack[index++];
            dx3 = this.argStack[index++];
            // A single leftover operand after the last group of four supplies the final
            // coordinate, which is otherwise zero. For example, vhcurveto a b c d e gives dy1 a,
            // dx2 b, dy2 c, dx3 d, dy3 e.
            if (index == count - 1 && count % 4 > 0) {
               dy3 = this.argStack[index];
               dx1 = 0.0D;
               ++index;
            } else {
               dy3 = 0.0D;
               dx1 = 0.0D;
            }
         } else {
            dx1 = this.argStack[index++];
            dx2 = this.argStack[index++];
            dy2 = this.argStack[index++];
            dy3 = this.argStack[index++];
            if (index == count - 1 && count % 4 > 0) {
               dx3 = this.argStack[index];
               ++index;
               dy1 = 0.0D;
            } else {
               dx3 = 0.0D;
               dy1 = 0.0D;
            }
         }

         AffineMatrix3 curve = DeltaDecoder.addCurveTo(this, dx1, dy1, dx2, dy2, dx3, dy3);
         this.pathBuilder.addCurve(curve);
      }

   }

   private void horizontalMove(double delta) {
      // The advance is the metrics' high value plus the width operand; for example, high 500 with
      // operand -20 gives 480.
      double width = this.graphicsState.getMetrics().high + delta;
      this.pathBuilder.setAdvance(width, 0.0D);
   }

   @Override
   public final void setLabel(String operator) {
      // Operators without a case, including return, fall to default and do nothing.
      int code = OPERATORS.indexOf(operator);
      switch(code) {
      case 0:
      case 1:
         // Each pair taken from the top is one stem; the loop stops with zero or one operand left.
         // For example, five operands count two hints, and the bottom one is the width.
         if (this.operandChecker.hasAtLeastTwo()) {
            do {
               this.getStack().popReal();
               this.getStack().popReal();
               ++this.hintCount;
            } while(this.getStack().size() >= 2);
         }

         if (this.getStack().size() == 1) {
            this.horizontalMove(this.getStack().popReal());
         }

         // Stack-clearing operators reset afterwards, so no operand carries into the next
         // operator.
         this.getStack().reset();
         return;
      case 2:
         this.addHintMask();
         // dy is the top operand, and one more operand below it is the width.
         if (this.operandChecker.hasRemaining()) {
            double dy = this.getStack().popReal();
            if (this.getStack().size() == 1) {
               this.horizontalMove(this.getStack().popReal());
            }

            HintSegment move = DeltaDecoder.addMoveTo(this, 0.0D, dy);
            this.pathBuilder.addMove(move);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      case 3:
         this.drawLines(0);
         this.getStack().reset();
         return;
      case 4:
         this.drawAlternatingLines(true);
         this.getStack().reset();
         return;
      case 5:
         this.drawAlternatingLines(false);
         this.getStack().reset();
         return;
      case 6:
         this.drawCurves(0);
         this.getStack().reset();
         return;
      case 7:
         if (!this.operandChecker.hasRemaining()) {
            return;
         }

         // The operand plus the local bias gives the subroutine number. An out-of-range result is
         // ignored, and the operand has already been consumed.
         int localIndex = (int)this.getStack().popReal() + this.graphicsState.getNames().getValue();
         if (localIndex >= 0 && localIndex < this.graphicsState.getLocalSubrs().count()) {
            try {
               // getRange reports the byte range through these one-element arrays.
               int[] start = new int[]{0};
               int[] end = new int[]{0};
               this.graphicsState.getLocalSubrs().getRange(localIndex, start, end);
               int startOffset = start[0];
               int endOffset = end[0];
               // The range is pushed before setListener and popped in finally, so the buffer
               // returns to the caller's level even if setListener throws.
               this.glyphBuffer.push(this.graphicsState.getLocalSubrs().getData(), startOffset, endOffset);
               this.setListener(this.glyphBuffer);
            } finally {
               this.glyphBuffer.pop();
            }
         }

         return;
      case 8:
      default:
         return;
      case 9:
         this.addHintMask();
         // Four or more operands mean an accented-glyph composition, which pops four. One operand
         // left after that is the width, so five operands give both.
         if (this.getStack().size() >= 4) {
            this.drawAccentedChar();
         }

         if (this.getStack().size() == 1) {
            this.horizontalMove(this.getStack().popReal());
         }

         this.pathBuilder.finish();
         return;
      case 10:
      case 15:
         if (this.operandChecker.hasAtLeastTwo()) {
            do {
               this.getStack().popReal();
               this.getStack().popReal();
               ++this.hintCount;
            } while(this.getStack().size() >= 2);
         }

         if (this.getStack().size() == 1) {
            this.horizontalMove(this.getStack().popReal());
         }

         this.getStack().reset();
         return;
      case 11:
      case 12:
         // Operands before a mask count as stem pairs, as with vstem. For example, 9 hints so far
         // give (9 + 7) >> 3 = 2.
         while(this.getStack().size() > 1) {
            this.getStack().popReal();
            this.getStack().popReal();
            ++this.hintCount;
         }

         if (this.getStack().size() == 1) {
            this.horizontalMove(this.getStack().popReal());
         }

         this.getStack().reset();
         // number of mask bytes that follow
         this.getStack().pushReal(this.hintCount + 7 >> 3);
         return;
      case 13:
         this.addHintMask();
         if (this.operandChecker.hasAtLeastTwo()) {
            // rmoveto has dy on top and dx below it; a third operand below them is the width.
            double dy = this.getStack().popReal();
            double dx = this.getStack().popReal();
            if (this.getStack().size() == 1) {
               this.horizontalMove(this.getStack().popReal());
            }

            HintSegment move = DeltaDecoder.addMoveTo(this, dx, dy);
            this.pathBuilder.addMove(move);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      case 14:
         this.addHintMask();
         if (this.operandChecker.hasRemaining()) {
            double dx = this.getStack().popReal();
            if (this.getStack().size() == 1) {
               this.horizontalMove(this.getStack().popReal());
            }

            HintSegment move = DeltaDecoder.addMoveTo(this, dx, 0.0D);
            this.pathBuilder.addMove(move);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      case 16:
         // Curves are drawn from all but the last two operands, which drawCurves pushes back for
         // the one closing line.
         this.drawCurves(2);
         this.drawLines(0);
         this.getStack().reset();
         return;
      case 17:
         // Lines are drawn from all but the last six operands, which then form the closing curve.
         this.drawLines(6);
         this.drawCurves(0);
         this.getStack().reset();
         return;
      case 18: {
         int count = this.popArguments();

         for(int index = 0; index < count; ++index) {
            double dx1;
            // When the operand count is not a multiple of four, the first operand is dx1 of the
            // first curve only; every other curve starts with dx1 at 0.
            if (index == 0 && count % 4 > 0) {
               dx1 = this.argStack[index];
               ++index;
            } else {
               dx1 = 0.0D;
            }

            double dy1 = this.argStack[index++];
            double dx2 = this.argStack[index++];
            double dy2 = this.argStack[index++];
            // argStack[index] is dy3 and is read without advancing; the loop increment steps past
            // it. For example, a b c d e gives dx1 a, dy1 b, dx2 c, dy2 d, dy3 e.
            AffineMatrix3 curve = DeltaDecoder.addCurveTo(this, dx1, dy1, dx2, dy2, 0.0D, this.argStack[index]);
            this.pathBuilder.addCurve(curve);
         }

         this.getStack().reset();
         return;
      }
      case 19: {
         int count = this.popArguments();

         for(int index = 0; index < count; ++index) {
            double dy1;
            // A leading odd operand is dy1 of the first curve. Each curve ends with dy3 at 0, and
            // dx3 is read without advancing, as in vvcurveto.
            if (index == 0 && count % 4 > 0) {
               dy1 = this.argStack[index];
               ++index;
            } else {
               dy1 = 0.0D;
            }

            double dx1 = this.argStack[index++];
            double dx2 = this.argStack[index++];
            double dy2 = this.argStack[index++];
            AffineMatrix3 curve = DeltaDecoder.addCurveTo(this, dx1, dy1, dx2, dy2, this.argStack[index], 0.0D);
            this.pathBuilder.addCurve(curve);
         }

         this.getStack().reset();
         return;
      }
      case 20:
         if (!this.operandChecker.hasRemaining()) {
            return;
         }

         // Uses the global bias from the glyph table headers, not the local one used by callsubr.
         int globalIndex = (int)this.getStack().popReal() + this.font.getGlyphTable().getHeaders().getBias();
         if (globalIndex >= 0 && globalIndex < this.font.getGlyphTable().getGlobalSubrs().count()) {
            try {
               int[] start = new int[]{0};
               int[] end = new int[]{0};
               this.font.getGlyphTable().getGlobalSubrs().getRange(globalIndex, start, end);
               int startOffset = start[0];
               int endOffset = end[0];
               this.glyphBuffer.push(this.font.getGlyphTable().getGlobalSubrs().getData(), startOffset, endOffset);
               this.setListener(this.glyphBuffer);
            } finally {
               this.glyphBuffer.pop();
            }
         }

         return;
      case 21:
         this.drawHvCurves(false);
         this.getStack().reset();
         return;
      case 22:
         this.drawHvCurves(true);
         this.getStack().reset();
         return;
      case 23:
         if (this.operandChecker.hasAtLeastTwo()) {
            double second = this.getStack().popReal();
            // Pushes 0 when either operand is 0, otherwise 1.
            if (this.getStack().popReal() == 0.0D || second == 0.0D) {
               this.getStack().pushReal(0.0D);
            } else {
               this.getStack().pushReal(1.0D);
            }
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 24:
         if (this.operandChecker.hasAtLeastTwo()) {
            double second = this.getStack().popReal();
            // Pushes 0 only when both operands are 0.
            if (this.getStack().popReal() == 0.0D && second == 0.0D) {
               this.getStack().pushReal(0.0D);
            } else {
               this.getStack().pushReal(1.0D);
            }
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 25:
         if (this.operandChecker.hasRemaining()) {
            if (this.getStack().popReal() == 0.0D) {
               this.getStack().pushReal(1.0D);
            } else {
               this.getStack().pushReal(0.0D);
            }
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 26:
         if (this.operandChecker.hasRemaining()) {
            double value = MathUtils.abs(this.getStack().popReal());
            this.getStack().pushReal(value);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 27:
         if (this.operandChecker.hasAtLeastTwo()) {
            double second = this.getStack().popReal();
            double first = this.getStack().popReal();
            this.getStack().pushReal(first + second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 28:
         if (this.operandChecker.hasAtLeastTwo()) {
            // second is the top operand, so a b gives a - b for sub and a / b for div.
            double second = this.getStack().popReal();
            double first = this.getStack().popReal();
            this.getStack().pushReal(first - second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 29:
         if (this.operandChecker.hasAtLeastTwo()) {
            double second = this.getStack().popReal();
            double first = this.getStack().popReal();
            // With doubles, a zero divisor gives infinity or NaN instead of throwing.
            this.getStack().pushReal(first / second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 30:
         if (this.operandChecker.hasRemaining()) {
            double value = -this.getStack().popReal();
            this.getStack().pushReal(value);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 31:
         if (this.operandChecker.hasAtLeastTwo()) {
            double second = this.getStack().popReal();
            // Pushes 1 for equal operands and 0 otherwise.
            if (this.getStack().popReal() != second) {
               this.getStack().pushReal(0.0D);
            } else {
               this.getStack().pushReal(1.0D);
            }
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 32:
         // drop runs no operand check before popping.
         this.getStack().popReal();
         return;
      case 33:
         if (this.operandChecker.hasRemaining()) {
            // The top operand is the slot index and the one below it is the value; an index
            // outside the store drops the value.
            int storeIndex = (int)this.getStack().popReal();
            double value = this.getStack().popReal();
            if (storeIndex >= 0 && storeIndex < this.transientStore.length) {
               this.transientStore[storeIndex] = value;
            }
         }

         return;
      case 34:
         if (this.operandChecker.hasRemaining()) {
            int storeIndex = (int)this.getStack().popReal();
            if (storeIndex >= 0 && storeIndex < this.transientStore.length) {
               this.getStack().pushReal(this.transientStore[storeIndex]);
            } else {
               this.getStack().pushReal(0.0D);
            }
         }

         return;
      case 35:
         if (this.operandChecker.hasAtLeast(4)) {
            double value2 = this.getStack().popReal();
            double value1 = this.getStack().popReal();
            double second = this.getStack().popReal();
            double first = this.getStack().popReal();
            // With s1 s2 v1 v2, pushes s1 when v1 <= v2 and otherwise s2; because the test is
            // negated, a NaN comparison picks s2.
            if (!(value1 <= value2)) {
               this.getStack().pushReal(second);
            } else {
               this.getStack().pushReal(first);
            }
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 36: {
         if (this.randomSource == null) {
            this.randomSource = new LaggedFibonacciRandom();
         }

         double value;
         // Draws again until the value is nonzero, so 0 is never pushed.
         for(value = 0.0D; value == 0.0D; value = this.randomSource.nextDouble()) {
         }

         this.getStack().pushReal(value);
         return;
      }
      case 37:
         if (this.operandChecker.hasAtLeastTwo()) {
            double second = this.getStack().popReal();
            double first = this.getStack().popReal();
            this.getStack().pushReal(first * second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 38:
         if (this.operandChecker.hasRemaining()) {
            double value = MathUtils.sqrt(this.getStack().popReal());
            this.getStack().pushReal(value);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         return;
      case 39: {
         double value = this.getStack().popReal();
         this.getStack().pushReal(value);
         this.getStack().pushReal(value);
         return;
      }
      case 40: {
         // Pops the top and then the next operand, and pushes them back in swapped order.
         double first = this.getStack().popReal();
         double second = this.getStack().popReal();
         this.getStack().pushReal(first);
         this.getStack().pushReal(second);
         return;
      }
      case 41: {
         long position = (long)this.getStack().popReal();
         // For example, stack a b c with position 0 gives a b c c, and position 2 gives a b c a. A
         // position not below the operand count pushes 0.
         if (position < (long)this.getStack().size()) {
            int count = this.popArguments();
            double[] values = this.argStack;
            double picked = values[(int)((long)(count - 1) - position)];

            for(int index = 0; index < count; ++index) {
               this.getStack().pushReal(values[index]);
            }

            this.getStack().pushReal(picked);
         } else {
            this.getStack().pushReal(0.0D);
         }

         return;
      }
      case 42: {
         // The top operand is the shift and the next is how many operands are rolled; a count of 0
         // or less only consumes these two.
         long shift = (long)this.getStack().popReal();
         long rolled = (long)this.getStack().popReal();
         if (rolled > 0L) {
            int count = this.popArguments();
            long top = (long)(count - 1);
            long start = top - rolled;

            // Operands below the rolled block, argStack[0] through start, are pushed back
            // unchanged.
            for(long index = 0L; index <= start; ++index) {
               this.getStack().pushReal(this.argStack[(int)index]);
            }

            // A negative shift moves operands toward the bottom. For example, a b c d with count 3
            // and shift -1 pushes a, then c d, then b, giving a c d b.
            if (shift < 0L) {
               long index = (long)(int)MathUtils.abs(shift) + start;

               while(true) {
                  ++index;
                  if (index >= (long)count) {
                     break;
                  }

                  this.getStack().pushReal(this.argStack[(int)index]);
               }

               for(long other = start + 1L; other < (long)(int)MathUtils.abs(shift) + start + 1L; ++other) {
                  this.getStack().pushReal(this.argStack[(int)other]);
               }

               return;
            }

            long index;
            // A positive shift brings the top shift operands first, then the rest; a b c d with
            // count 3 and shift 1 pushes a, d, then b c, giving a d b c.
            long split = index = (long)count - shift;

            for(; index < (long)count; ++index) {
               this.getStack().pushReal(this.argStack[(int)index]);
            }

            while(true) {
               ++start;
               if (start >= split) {
                  return;
               }

               this.getStack().pushReal(this.argStack[(int)start]);
            }
         }

         return;
      }
      case 43:
         if (this.operandChecker.hasAtLeast(7)) {
            // From bottom to top the operands are dx1 dx2 dy2 dx3 dx4 dx5 dx6; the bottom one is
            // popped last, inside the first call.
            double dx6 = this.getStack().popReal();
            double dx5 = this.getStack().popReal();
            double dx4 = this.getStack().popReal();
            double dx3 = this.getStack().popReal();
            double dy2 = this.getStack().popReal();
            double dx2 = this.getStack().popReal();
            AffineMatrix3 first = DeltaDecoder.addCurveTo(this, this.getStack().popReal(), 0.0D, dx2, dy2, dx3, 0.0D);
            this.pathBuilder.addCurve(first);
            // The -dy2 of the second curve brings the end back to the starting height.
            AffineMatrix3 second = DeltaDecoder.addCurveTo(this, dx4, 0.0D, dx5, -dy2, dx6, 0.0D);
            this.pathBuilder.addCurve(second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      case 44:
         if (this.operandChecker.hasAtLeast(13)) {
            // The top operand is discarded, and the other twelve form two full curves.
            this.getStack().popReal();
            double dy6 = this.getStack().popReal();
            double dx6 = this.getStack().popReal();
            double dy5 = this.getStack().popReal();
            double dx5 = this.getStack().popReal();
            double dy4 = this.getStack().popReal();
            double dx4 = this.getStack().popReal();
            double dy3 = this.getStack().popReal();
            double dx3 = this.getStack().popReal();
            double dy2 = this.getStack().popReal();
            double dx2 = this.getStack().popReal();
            double dy1 = this.getStack().popReal();
            AffineMatrix3 first = DeltaDecoder.addCurveTo(this, this.getStack().popReal(), dy1, dx2, dy2, dx3, dy3);
            this.pathBuilder.addCurve(first);
            AffineMatrix3 second = DeltaDecoder.addCurveTo(this, dx4, dy4, dx5, dy5, dx6, dy6);
            this.pathBuilder.addCurve(second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      case 45:
         if (this.operandChecker.hasAtLeast(9)) {
            double dx6 = this.getStack().popReal();
            double dy5 = this.getStack().popReal();
            double dx5 = this.getStack().popReal();
            double dx4 = this.getStack().popReal();
            double dx3 = this.getStack().popReal();
            double dy2 = this.getStack().popReal();
            double dx2 = this.getStack().popReal();
            double dy1 = this.getStack().popReal();
            AffineMatrix3 first = DeltaDecoder.addCurveTo(this, this.getStack().popReal(), dy1, dx2, dy2, dx3, 0.0D);
            this.pathBuilder.addCurve(first);
            // dy6 cancels dy1 + dy2 + dy5, so the flex ends at its starting height; for example,
            // 10, 20 and -5 give -25.
            AffineMatrix3 second = DeltaDecoder.addCurveTo(this, dx4, 0.0D, dx5, dy5, dx6, -(dy1 + dy2 + dy5));
            this.pathBuilder.addCurve(second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      case 46: {
         // The last operand is popped before the check, so hasAtLeast(10) counts the ten operands
         // below it.
         double last = this.getStack().popReal();
         if (this.operandChecker.hasAtLeast(10)) {
            double dy5 = this.getStack().popReal();
            double dx5 = this.getStack().popReal();
            double dy4 = this.getStack().popReal();
            double dx4 = this.getStack().popReal();
            double dy3 = this.getStack().popReal();
            double dx3 = this.getStack().popReal();
            double dy2 = this.getStack().popReal();
            double dx2 = this.getStack().popReal();
            double dy1 = this.getStack().popReal();
            double dx1 = this.getStack().popReal();
            double dy6;
            // the last operand goes along the dominant direction of the whole flex
            if (MathUtils.abs(dx1 + dx2 + dx3 + dx4 + dx5) > MathUtils.abs(dy1 + dy2 + dy3 + dy4 + dy5)) {
               dy6 = -(dy1 + dy2 + dy3 + dy4 + dy5);
            } else {
               dy6 = last;
               last = -(dx1 + dx2 + dx3 + dx4 + dx5);
            }

            AffineMatrix3 first = DeltaDecoder.addCurveTo(this, dx1, dy1, dx2, dy2, dx3, dy3);
            this.pathBuilder.addCurve(first);
            AffineMatrix3 second = DeltaDecoder.addCurveTo(this, dx4, dy4, dx5, dy5, last, dy6);
            this.pathBuilder.addCurve(second);
         } else {
            this.getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
         }

         this.getStack().reset();
         return;
      }
      case 47:
         // The final table entry only clears the operand stack.
         this.getStack().reset();
      }
   }

   public final GlyphMetrics getGlyph() {
      return this.glyph;
   }

   static {
      // initStandard must run before any instance composes an accented glyph through names.
      names.initStandard();
      OPERATORS = new StringIndex("hstem", "vstem", "vmoveto", "rlineto", "hlineto", "vlineto", "rrcurveto", "callsubr", "return", "endchar", "hstemhm", "hintmask", "cntrmask", "rmoveto", "hmoveto", "vstemhm", "rcurveline", "rlinecurve", "vvcurveto", "hhcurveto", "callgsubr", "vhcurveto", "hvcurveto", "and", "or", "not", "abs", "add", "sub", "div", "neg", "eq", "drop", "put", "get", "ifelse", "random", "mul", "sqrt", "dup", "exch", "index", "roll", "hflex", "flex", "hflex1", "flex1", "pickupyourfreakingmask");
   }
}
