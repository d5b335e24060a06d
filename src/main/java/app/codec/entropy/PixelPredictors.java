/*
 * Pixel prediction helpers for packed ARGB ints: left is one pixel, and top is a row array read at
 * x-1, x and x+1. Each prediction returns a neighbour, a per-byte average, or a per-channel
 * extrapolation clamped to 0..255. Channel work masks each pixel to an unsigned long, predicts
 * each of the four bytes with clampPixel-based formulas, and reassembles them with shifts. A
 * static initializer fills a 16-slot CostFunction table.
 */
package app.codec.entropy;

import a.a.a.x5.b.a.array.MathOps;

public final class PixelPredictors {
   static final CostFunction[] PREDICTORS = new CostFunction[16];

   private static int clampPixel(int v) {
      // Reading v as unsigned puts negatives above 255 too. Out-of-range values take the top byte
      // of the complement: -5 gives 0x00000004, so 0, and 300 gives 0xFFFFFED3, so 255.
      long u = (long)v;
      u &= 4294967295L;
      if (u < 256L) {
         return v;
      } else {
         u = ~u;
         u &= 4294967295L;
         return (int)(u >> 24);
      }
   }

   static int predictExtrapolated(int left, int top) {
      // Integer division truncates toward zero: left 200, top 100 gives 250, and left 100, top 200
      // gives 50.
      return clampPixel(left + (left - top) / 2);
   }

   static int predictPlane(int a, int b, int c) {
      // For example 200 + 100 - 50 = 250, while 200 + 100 - 20 = 280 clamps to 255.
      return clampPixel(a + b - c);
   }

   static int predictAverageLeftTopLeft(int left, int[] top, int x) {
      return averageBytes(left, top[x - 1]);
   }

   static int predictAverageLeftTop(int left, int[] top, int x) {
      return averageBytes(left, top[x]);
   }

   static int predictAverageTopLeftTop(int left, int[] top, int x) {
      return averageBytes(top[x - 1], top[x]);
   }

   static int predictAverageTopTopRight(int left, int[] top, int x) {
      return averageBytes(top[x], top[x + 1]);
   }

   static int predictAverageOfAverages(int left, int[] top, int x) {
      // Reading top[x-1] and top[x+1] needs x >= 1 and x + 1 < top.length.
      int topLeft = top[x - 1];
      int topPixel = top[x];
      int topRight = top[x + 1];
      return averageBytes(averageBytes(left, topLeft), averageBytes(topPixel, topRight));
   }

   // Chooses the left or the top pixel from the summed per-channel distances to the top-left pixel.
   static int predictSelect(int left, int[] top, int x) {
      int topPixel = top[x];
      int topLeft = top[x - 1];
      long t = (long)topPixel & 4294967295L;
      long l = (long)left & 4294967295L;
      long tl = (long)topLeft & 4294967295L;
      int score = distanceDelta((int)(t >> 24), (int)(l >> 24), (int)(tl >> 24))
         + distanceDelta((int)(t >> 16 & 255L), (int)(l >> 16 & 255L), (int)(tl >> 16 & 255L))
         + distanceDelta((int)(t >> 8 & 255L), (int)(l >> 8 & 255L), (int)(tl >> 8 & 255L))
         + distanceDelta((int)t & 255, (int)(l & 255L), (int)(tl & 255L));
      // score is the sum of |left - topLeft| minus |top - topLeft| over the four channels. A
      // positive score returns left, and zero or below returns top, so a left equal to topLeft
      // always yields top.
      return score > 0 ? left : topPixel;
   }

   static int predictClampAddSubtractFull(int left, int[] top, int x) {
      int topPixel = top[x];
      int topLeft = top[x - 1];
      long l = (long)left & 4294967295L;
      long t = (long)topPixel & 4294967295L;
      long tl = (long)topLeft & 4294967295L;
      int alpha = predictPlane((int)(l >> 24), (int)(t >> 24), (int)(tl >> 24));
      int red = predictPlane((int)(l >> 16) & 255, (int)(t >> 16) & 255, (int)(tl >> 16) & 255);
      int green = predictPlane((int)(l >> 8 & 255L), (int)(t >> 8 & 255L), (int)(tl >> 8 & 255L));
      // predictPlane clamps each channel to 0..255, so OR-ing the shifted bytes cannot spill into
      // a neighbouring channel.
      return predictPlane((int)(l & 255L), (int)(t & 255L), (int)tl & 255) | (alpha << 24 | red << 16 | green << 8);
   }

   static int predictClampAddSubtractHalf(int left, int[] top, int x) {
      int topPixel = top[x];
      int topLeft = top[x - 1];
      // Each channel becomes clamp(avg + (avg - topLeft) / 2), where avg is the floor average of
      // left and top.
      long avg = (long)averageBytes(left, topPixel) & 4294967295L;
      long tl = (long)topLeft & 4294967295L;
      int alpha = predictExtrapolated((int)(avg >> 24), (int)(tl >> 24));
      int red = predictExtrapolated((int)(avg >> 16 & 255L), (int)(tl >> 16 & 255L));
      int green = predictExtrapolated((int)(avg >> 8 & 255L), (int)(tl >> 8 & 255L));
      return predictExtrapolated((int)(avg & 255L), (int)(tl & 255L)) | (alpha << 24 | red << 16 | green << 8);
   }

   // Per-channel average of two packed ARGB pixels.
   static int averageBytes(int p1, int p2) {
      // Masking each byte's low bit before halving the XOR keeps bits from crossing byte borders.
      // Adding the shared bits gives floor((a+b)/2) per byte, e.g. 0x10 and 0x31 give 0x10 + 0x10
      // = 0x20.
      long a2 = (long)(p1 ^ p2) & 0xfefefefeL;
      a2 >>= 1;
      return (int)(a2 + (long)(p1 & p2));
   }

   static int distanceDelta(int a, int b, int c) {
      int dx = MathOps.absInt(b - c);
      int dy = MathOps.absInt(a - c);
      return dx - dy;
   }

   static int predictBlack(int left, int[] top, int x) {
      // 0xFF000000: alpha 255, with zero red, green and blue.
      return -16777216;
   }

   static int predictLeft(int left, int[] top, int x) {
      return left;
   }

   static int predictTop(int left, int[] top, int x) {
      return top[x];
   }

   static int predictTopRight(int left, int[] top, int x) {
      return top[x + 1];
   }

   static int predictTopLeft(int left, int[] top, int x) {
      return top[x - 1];
   }

   static int predictAverageLeftTopRightTop(int left, int[] top, int x) {
      int topPixel = top[x];
      // Top carries half the weight, left and top-right a quarter each.
      return averageBytes(averageBytes(left, top[x + 1]), topPixel);
   }

   static {
      LiteralCostFunction litFunc = new LiteralCostFunction();
      // Slots 0, 14 and 15 share this one instance.
      PREDICTORS[0] = litFunc;
      PREDICTORS[1] = new ChannelFilterC();
      PREDICTORS[2] = new BitCostFunction();
      PREDICTORS[3] = new PredictorA();
      PREDICTORS[4] = new LogCostFunction();
      PREDICTORS[5] = new ChannelFilterA();
      PREDICTORS[6] = new CostLookupLow();
      PREDICTORS[7] = new CostLookupHigh();
      PREDICTORS[8] = new PredictorD();
      PREDICTORS[9] = new DistanceCostFunction();
      PREDICTORS[10] = new DelegatingCoder();
      PREDICTORS[11] = new PredictorB();
      PREDICTORS[12] = new PredictorC();
      PREDICTORS[13] = new ChannelFilterB();
      PREDICTORS[14] = litFunc;
      PREDICTORS[15] = litFunc;
   }
}
