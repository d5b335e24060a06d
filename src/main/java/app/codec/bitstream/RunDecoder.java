/*
 * Turns alternating run lengths, row by row, into level values for a rectangular window.
 * advanceRun writes each run with the level picked by index, the inherited advance switches
 * levels, and history records each run. nextLine moves to the next row, and setRun fills
 * everything up to a given row. decodeInto points output at a caller array, emits any pending
 * fill, then replays the current row's runs.
 */
package app.codec.bitstream;

import a.a.a.x5.b.a.array.MathOps;
import app.imaging.IntRect;

public class RunDecoder extends DualBuffer {
   private final int maxRun;
   private final int minSpan;
   private final int spanStart;
   private final int spanEnd;
   private int fill;
   private int pos;
   private int runLength;
   private int[] output;
   private int outPos;
   private IntRect ranges = new IntRect();
   private int total;

   public RunDecoder(IntRect rect, int maxRun, int startPos, boolean inverted) {
      super(maxRun, inverted);
      this.maxRun = maxRun;
      this.minSpan = rect.y();
      this.spanStart = rect.x();
      this.spanEnd = rect.right();
      this.pos = startPos;
      this.fill = this.levels[0];
   }

   private void flushRun() {
      // Fills output up to the start of row total. For example, with window width 10, ranges.y 2,
      // total 5 and outPos 12, target is 30, 18 values are written, pos becomes 5 and runLength
      // becomes ranges.x.
      if (this.pos < this.total) {
         int firstRow = this.ranges.y();
         int rows = this.total - firstRow;
         int target = rows * (this.spanEnd - this.spanStart);
         int missing = target - this.outPos;
         int room = this.output.length - this.outPos;
         int count = MathOps.minInt(missing, room);

         for(int n = 0; n < count; ++n) {
            this.output[this.outPos++] = this.fill;
         }

         this.pos = this.outPos / (this.spanEnd - this.spanStart) + firstRow;
         this.runLength = this.ranges.x() + this.outPos % (this.spanEnd - this.spanStart);
         // Landing exactly on row total counts as the end of the previous row, with the fill reset
         // to the first level.
         if (this.runLength == 0 && this.total == this.pos) {
            --this.pos;
            this.runLength = this.maxRun;
            this.fill = this.levels[0];
         }

      }
   }

   public void advanceRun(int length) {
      // The recorded length is clipped to what is left of the row.
      this.history[this.counter] += MathOps.minInt(length, this.maxRun - this.runLength);
      if (length > 0) {
         if (this.pos >= this.minSpan) {
            // Only the part of the run inside the column span is written. With runLength 10,
            // length 20 and span 15 to 25, 10 values are written; a run wholly outside gives a
            // count of zero or less and writes nothing.
            int end = MathOps.minInt(this.runLength + length, this.spanEnd);
            int start = MathOps.maxInt(this.runLength, this.spanStart);
            int span = end - start;
            int count = MathOps.minInt(this.output.length - this.outPos, span);
            if (count > 0) {
               int level = this.levels[this.index];
               int stop = this.outPos + count;

               while(this.outPos < stop) {
                  this.output[this.outPos++] = level;
               }
            }
         }

         this.runLength += length;
      }

   }

   public void setRun(int total, int fill) {
      // The rest of the current row goes into the open history slot before the fill is applied.
      this.history[this.counter] += this.maxRun - this.runLength;
      this.fill = fill;
      this.total = total;
      this.flushRun();
   }

   public void decodeInto(int[] target, IntRect rect) {
      this.output = target;
      rect.copyTo(this.ranges);
      this.outPos = 0;
      this.flushRun();
      if (this.pos == rect.y() && this.runLength > rect.x()) {
         int start = rect.x();
         int room = this.output.length - this.outPos;
         int end = 0;
         int levelIndex = 0;
         int consumed = 0;

         for(int slot = 0; slot < this.history.length; slot++) {
            int run = this.history[slot];
            end += run;
            // Zero-length runs write nothing but still flip the level below. With history 5, 3,
            // rect columns 4 to 10 and runLength 8, this writes 1 value of the first level, then 3
            // of the second, then stops once consumed reaches runLength.
            if (run > 0 && end > start) {
               int count = MathOps.minInt(MathOps.minInt(end, rect.right()) - start, room);
               int level = this.levels[levelIndex];

               for(int n = 0; n < count; ++n) {
                  this.output[this.outPos++] = level;
               }

               room -= count;
               if (room <= 0) {
                  return;
               }

               start = end;
            }

            ++levelIndex;
            if (levelIndex == 2) {
               levelIndex = 0;
            }

            consumed += run;
            if (consumed == this.runLength) {
               return;
            }
         }

      }
   }

   public int getPos() {
      return this.pos;
   }

   public void nextLine() {
      ++this.pos;
      this.runLength = 0;
      this.index = 0;
      // A new history array is allocated instead of clearing the old one, so arrays returned
      // earlier by getHistory keep the previous row.
      this.history = new int[this.history.length];
      this.counter = 0;
   }

   public boolean isRunEmpty() {
      return this.runLength == 0;
   }

   public boolean isRunFull() {
      return this.runLength >= this.maxRun;
   }

   public boolean hasRoom() {
      return this.outPos < this.output.length;
   }
}
