/*
 * Mutable state handed to TopDictParser, kept in public fields with no logic of their own; the
 * constructor starts samples empty and minValue, maxValue, xValue, iValue and jValue at
 * Long.MIN_VALUE instead of 0.
 */
package font.table;

final class RenderContext {
   public long maxX;
   public long maxY;
   public long capacity;
   public long delta;
   public long endTime;
   public long frameCount;
   public long gridSize;
   public long hitCount;
   public long kerning;
   public boolean dirty;
   public long startX;
   public long startY;
   public long endX;
   public long endY;
   public long lastX;
   public long lastY;
   public boolean closed;
   public long stepX;
   public long stepY;
   public long limit;
   public int mode;
   public long penX;
   public long penY;
   public long timeStamp;
   public long unitsPerEm;
   public long width;
   public long height;
   public int depth = 2;
   public AffineMatrix2 transform = null;
   public BoundingBox position = new BoundingBox(0.0D, 0.0D, 0.0D, 0.0D);
   public double[] samples;
   public long minValue;
   public long maxValue;
   public long xValue;
   public long iValue;
   public long jValue;
   /** Offsets read from the Private, FDArray and FDSelect operators. */
   public long privateOffset;
   public long fdArrayOffset;
   public long fdSelectOffset;
   /**
    * Scales both axes by 0.001 with no translation, so 1000 units become 1.0; it is static and
    * mutable, so a setter call on it changes it for every RenderContext.
    */
   public static AffineMatrix2 DOWNSCALE;

   static {
      DOWNSCALE = new AffineMatrix2(new double[]{0.001D, 0.0D, 0.0D, 0.001D, 0.0D, 0.0D});
   }

   public RenderContext() {
      this.samples = new double[0];
      this.minValue = Long.MIN_VALUE;
      this.maxValue = Long.MIN_VALUE;
      this.xValue = Long.MIN_VALUE;
      this.iValue = Long.MIN_VALUE;
      this.jValue = Long.MIN_VALUE;
   }
}
