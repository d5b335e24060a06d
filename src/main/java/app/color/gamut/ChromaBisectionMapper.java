/*
 * Moves an out-of-gamut Lab color along the line, in the chroma-lightness plane, from the color to
 * the hue's maxLightness point on the neutral axis. The boundary is sampled through maxChroma at
 * lightnesses reached by halving steps until two samples lie within 0.005 degrees of that line,
 * one on each side. The line is then intersected with their chord, and the result is converted
 * back to Lab, normalized and written into color. In-gamut colors are left as they are.
 */
package app.color.gamut;

import a.a.a.x5.b.a.array.MathOps;
import color.transform.LabXyzConverter;
import app.convert.NullArgumentException;

public class ChromaBisectionMapper implements GamutMapper {
   @Override
   public void map(float[] color, GamutTest test, GamutMappingContext context) {
      if (!test.isInGamut(color)) {
         // The context is checked only after the color fails the test.
         if (context == null) {
            throw new NullArgumentException("gamutMappingContext");
         } else {
            float[] labColor = new float[3];
            System.arraycopy(color, 0, labColor, 0, 3);
            LabXyzConverter.decodeLab(labColor);
            float[] lch = LabXyzConverter.labToLch(labColor);
            float lIn = lch[0];
            float cIn = lch[1];
            float h = lch[2];
            float cuspL = context.maxLightness(h);
            double chromaIn = (double)cIn;
            double lightnessOffset = (double)(cuspL - lIn);
            // angle of the line from the input color towards the cusp, in degrees
            float targetAngle = (float)(MathOps.atan2(chromaIn, lightnessOffset) * 180.0 / Math.PI);
            float chroma = context.maxChroma(h, lIn);
            // A negative maximum chroma leaves color unchanged.
            if (chroma < 0.0F) {
               return;
            }

            float delta = 0.005F;
            float lowerChroma = -1.0F;
            float currentL = lIn;
            float previousL = cuspL;
            float upperChroma = -1.0F;
            float lowerL = -1.0F;
            float upperL = -1.0F;

            // bisect the lightness until boundary points on both sides of the target line are found
            while (true) {
               double angleDiff = (double)((float)MathOps.atan2((double)chroma, (double)(cuspL - currentL))) * 180.0 / Math.PI - (double)targetAngle;
               double angleError = MathOps.absDouble(angleDiff);
               float nextL;
               // A diff of zero or below records a lower-side hit and raises lightness, and a
               // positive diff records the upper side and lowers it. On either break, chroma holds
               // the upper point's chroma.
               if (angleDiff <= 0.0) {
                  if (angleError <= (double)delta) {
                     lowerL = currentL;
                     lowerChroma = chroma;
                     if (upperChroma >= 0.0F) {
                        chroma = upperChroma;
                        break;
                     }
                  }

                  // Each step is half the gap between the last two lightnesses, so the steps
                  // shrink as in a bisection.
                  nextL = currentL + (float)((double)MathOps.absFloat(previousL - currentL) / 2.0);
               } else {
                  if (angleError <= (double)delta) {
                     upperL = currentL;
                     if (lowerChroma >= 0.0F) {
                        break;
                     }

                     upperChroma = chroma;
                  }

                  nextL = currentL - (float)((double)MathOps.absFloat(previousL - currentL) / 2.0);
               }

               chroma = context.maxChroma(h, nextL);
               previousL = currentL;
               currentL = nextL;
            }

            // intersect the line towards the cusp with the line through both boundary points
            double slope = lightnessOffset / (0.0 - chromaIn);
            double intercept = (double)lIn - chromaIn * slope;
            double boundarySlope = (double)((upperL - lowerL) / (chroma - lowerChroma));
            double mappedChroma = ((double)lowerL - (double)lowerChroma * boundarySlope - intercept) / (slope - boundarySlope);
            lch[0] = (float)(slope * mappedChroma + intercept);
            lch[1] = (float)mappedChroma;
            lch[2] = h;
            float[] labResult = LabXyzConverter.lchToLab(lch);
            LabXyzConverter.normalizeLab(labResult);
            System.arraycopy(labResult, 0, color, 0, labResult.length);
         }
      }
   }
}
