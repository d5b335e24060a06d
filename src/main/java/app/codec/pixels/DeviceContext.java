package app.codec.pixels;

import xmp.error.XmpIoException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import xmp.core.geometry.FrameState;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.IntPoint;
import a.a.a.x5.b.a.paint.IntSize;
import app.engine.drawing.StateHolder;
import app.draw.style.Transform;
import xmp.model.ByteRecord;
import xmp.model.FileHeader;
import xmp.model.IntPair;
import xmp.model.ShortRecord;
import xmp.model.TableInfo;
import document.render.CopyableState;

public final class DeviceContext extends StateHolder implements Cloneable {

   private DeviceContext.Point2 point2;
   private Metadata metadata;
   private IntPoint windowOrigin;
   private int pageHeight;
   private ShortRecord shortRecord;
   private IntPair[] pairs;
   private int mapMode;
   private int tileSize;
   private IntSize viewportExtent;
   private IntSize windowExtent;
   private boolean hasWindowExtent;
   private int anchorY;
   private float unitX;
   private int backgroundMode;
   private DeviceContext.Options options;
   private int fillMode;
   private int anchorX;
   private float scaleY;
   private IntPoint viewportOrigin;
   private int rop2;
   private float unitY;
   private float scaleX;
   private int pageWidth;
   private FloatPoint brushOrigin;
   private ByteRecord byteRecord;
   private int textColor;
   private TableInfo tableInfo;
   private int backgroundColor;
   private int textAlign;
   private int stretchBltMode;
   private int mapperFlags;
   private int arcDirection;
   private int miterLimit;
   private int icmMode;
   private int layout;
   private int linkedUfis;


   public DeviceContext(CopyableState copy, StateHolder.StateHolderConfig config) {
      super(config);
      this.windowExtent = new IntSize();
      this.viewportExtent = new IntSize();
      this.windowOrigin = new IntPoint();
      this.viewportOrigin = new IntPoint();
      this.brushOrigin = new FloatPoint();
      FileHeader header = ValueConverter.coerce(copy, FileHeader.class);
      if (header != null) {
         header.getSecondaryBuffer().getRight();
         header.getPrimaryBuffer().getRight();
         header.getSecondaryBuffer().getBottom();
         header.getPrimaryBuffer().getBottom();
         // Example: first table width 200 and second table width 100 give scaleX 2.0. Float
         // division means a zero width gives Infinity or NaN, not an exception.
         this.scaleX = (float)header.getFirstTable().getWidth() / (float)header.getSecondTable().getWidth();
         this.scaleY = (float)header.getFirstTable().getHeight() / (float)header.getSecondTable().getHeight();
         this.unitX = (float)header.getSecondTable().getWidth() / 25.4F / (float)header.getFirstTable().getWidth();
         this.unitY = (float)header.getSecondTable().getHeight() / 25.4F / (float)header.getFirstTable().getHeight();
      } else {
         FrameState frameState = ValueConverter.coerce(copy, FrameState.class);
         if (frameState == null) {
            // The input must coerce to either FileHeader or FrameState.
            throw new XmpIoException("Read header error!");
         }

         frameState.getMetrics().getScale();
         this.unitX = frameState.getMetrics().getScale();
         this.unitY = frameState.getMetrics().getScale();
      }

      // reset() runs last. It replaces the window and viewport extents and origins with defaults,
      // sets mapMode back to 1 and clears hasWindowExtent. scaleX/scaleY and unitX/unitY set above
      // are kept.
      this.reset();
   }

   private Object cloneUnchecked() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   public final void setWindowExtent(IntSize windowExtent) {
      // Copies into the owned instance, so the caller's IntSize can be reused. These fields feed
      // createTransform, which is why invalidate() is called.
      windowExtent.copyTo(this.windowExtent);
      this.invalidate();
      this.hasWindowExtent = true;
   }

   public final void setWindowOrigin(IntPoint windowOrigin) {
      windowOrigin.copyTo(this.windowOrigin);
      this.invalidate();
   }

   public final void setBrushOrigin(FloatPoint brushOrigin) {
      this.brushOrigin = brushOrigin.copy();
   }

   public final void setMetadata(Metadata metadata) {
      this.metadata = metadata;
   }

   public final void setPoint2(DeviceContext.Point2 point2) {
      this.point2 = point2;
   }

   public final void setTableInfo(TableInfo tableInfo) {
      this.tableInfo = tableInfo;
   }

   public final void setByteRecord(ByteRecord byteRecord) {
      this.byteRecord = byteRecord;
   }

   public final void setShortRecord(ShortRecord shortRecord) {
      this.shortRecord = shortRecord;
   }

   public final void setPairs(IntPair[] pairs) {
      this.pairs = pairs;
   }

   public final void setPageWidth(int pageWidth) {
      this.pageWidth = pageWidth;
   }

   public final void setPageHeight(int pageHeight) {
      this.pageHeight = pageHeight;
   }

   public final void setTextColor(int textColor) {
      this.textColor = textColor;
   }

   public final void setMapMode(int mapMode) {
      this.mapMode = mapMode;
      this.invalidate();
      // setMapMode clears hasWindowExtent, so setMapMode must be called before setWindowExtent or map
      // mode 7 ignores the extent.
      this.hasWindowExtent = false;
   }

   public final DeviceContext.Options getOptions() {
      return this.options;
   }

   public final void setViewportExtent(IntSize viewportExtent) {
      viewportExtent.copyTo(this.viewportExtent);
      this.invalidate();
   }

   public final void setViewportOrigin(IntPoint viewportOrigin) {
      viewportOrigin.copyTo(this.viewportOrigin);
      this.invalidate();
   }

   public final int getBackgroundColor() {
      // In background mode 1 (TRANSPARENT) only the low 24 bits are returned. Example: 0xFF123456 becomes 0x123456.
      return this.backgroundMode == 1 ? this.backgroundColor & 16777215 : this.backgroundColor;
   }

   public final int getBackgroundMode() {
      return this.backgroundMode;
   }

   public final int getFillMode() {
      return this.fillMode;
   }

   public final void setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
   }

   public final void offsetViewportOrigin(IntPoint other) {
      IntPoint point = this.viewportOrigin.copy();
      point.translate(other.getX(), other.getY());
      // Goes through setViewportOrigin so invalidate() runs.
      this.setViewportOrigin(point.copy());
   }

   public final int getPageWidth() {
      return this.pageWidth;
   }

   public final int getPageHeight() {
      return this.pageHeight;
   }

   public final int getTextColor() {
      return this.textColor;
   }

   public final IntSize getWindowExtent() {
      return this.windowExtent;
   }

   public final IntSize getViewportExtent() {
      return this.viewportExtent;
   }

   public final void setBackgroundMode(int backgroundMode) {
      this.backgroundMode = backgroundMode;
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      // The four value fields are copied so that copyTo in the setters cannot write into the
      // original. brushOrigin and the other reference fields, including pairs, are shared.
      DeviceContext dc = (DeviceContext)super.clone();
      dc.viewportExtent = dc.viewportExtent.copy();
      dc.windowExtent = dc.windowExtent.copy();
      dc.viewportOrigin = dc.viewportOrigin.copy();
      dc.windowOrigin = dc.windowOrigin.copy();
      return dc;
   }

   public final void offsetWindowOrigin(IntPoint other) {
      IntPoint point = this.windowOrigin.copy();
      point.translate(other.getX(), other.getY());
      this.setWindowOrigin(point.copy());
   }

   public final boolean usesImageScale() {
      int t = this.mapMode;
      // These are the only map modes whose transform depends on the window and viewport extents.
      return t == 7 || t == 8;
   }

   public final void clearTableInfo() {
      this.tableInfo = null;
   }

   /**
    * EMR_REALIZEPALETTE: the selected logical palette is realized, so colours come from it and the
    * palette the context held is dropped.
    */
   public final void clearState() {
      this.clearTableInfo();
   }

   /**
    * EMR_COLORMATCHTOTARGETW: the colour-matching target is cleared, so the ICM profile
    * (EMR_SETICMPROFILE) no longer applies.
    */
   public final void clearCurrent() {
      this.metadata = null;
   }

   public final DeviceContext copyDevice() {
      DeviceContext copy = (DeviceContext)this.cloneUnchecked();
      // clone() copies only this class's fields. Base StateHolder state is copied separately.
      this.copyStateTo(copy);
      return copy;
   }

   public final void setFillMode(int fillMode) {
      this.fillMode = fillMode;
   }

   public final void setTileSize(int tileSize) {
      this.tileSize = tileSize;
   }

   public final void setAnchorX(int anchorX) {
      this.anchorX = anchorX;
   }

   public final void setAnchorY(int anchorY) {
      this.anchorY = anchorY;
   }

   @Override
   protected final void reset() {
      super.reset();
      this.mapMode = 1;
      this.windowExtent = new IntSize(1, 1);
      this.viewportExtent = new IntSize(1, 1);
      this.windowOrigin = new IntPoint(0, 0);
      this.viewportOrigin = new IntPoint(0, 0);
      this.hasWindowExtent = false;
      this.backgroundMode = 2;
      this.backgroundColor = 0x00FFFFFF;
      this.textColor = ColorValue.paletteColor35().toArgb();
      this.rop2 = 13;
      this.setTextAlign(0);
      this.setStretchBltMode(1);
      this.setPosition(new app.imaging.FloatPoint(0.0F, 0.0F));
   }

   /** The font mapper flags (EMR_SETMAPPERFLAGS). */
   public final void setMapperFlags(int mapperFlags) {
      this.mapperFlags = mapperFlags;
   }

   /** The arc direction (EMR_SETARCDIRECTION). */
   public final void setArcDirection(int arcDirection) {
      this.arcDirection = arcDirection;
   }

   /** The miter limit (EMR_SETMITERLIMIT). */
   public final void setMiterLimit(int miterLimit) {
      this.miterLimit = miterLimit;
   }

   /** The ICM mode (EMR_SETICMMODE). */
   public final void setIcmMode(int icmMode) {
      this.icmMode = icmMode;
   }

   /** The layout flags (EMR_SETLAYOUT). */
   public final void setLayout(int layout) {
      this.layout = layout;
   }

   /** The linked UFIs value (EMR_SETLINKEDUFIS). */
   public final void setLinkedUfis(int linkedUfis) {
      this.linkedUfis = linkedUfis;
   }

   /** The text alignment flags (EMR_SETTEXTALIGN), 0 (left, top) after reset. */
   public final void setTextAlign(int textAlign) {
      this.textAlign = textAlign;
   }

   public final int getTextAlign() {
      return this.textAlign;
   }

   /** The bitmap stretching mode (EMR_SETSTRETCHBLTMODE), 1 after reset. */
   public final void setStretchBltMode(int stretchBltMode) {
      this.stretchBltMode = stretchBltMode;
   }

   public final int getStretchBltMode() {
      return this.stretchBltMode;
   }

   public final void setRop2(int rop2) {
      this.rop2 = rop2;
   }

   @Override
   protected final Transform createTransform() {
      Transform t = new Transform();
      float deltaScaleX = 0.0F;
      float deltaScaleY = 0.0F;
      switch (this.mapMode) {
         case 1:
            return t;
         case 2:
            // The fixed-scale map modes negate y, so the y axis is flipped.
            t.scale(0.28346458F, -0.28346458F, 0);
            return t;
         case 3:
            t.scale(this.scaleX * 0.01F, -this.scaleY * 0.01F, 0);
            return t;
         case 4:
            t.scale(0.71999997F, -0.71999997F, 0);
            return t;
         case 5:
            t.scale(0.072000004F, -0.072000004F, 0);
            return t;
         case 6:
            t.scale(0.05F, -0.05F, 0);
            return t;
         case 7:
            if (this.hasWindowExtent) {
               IntSize size = this.windowExtent;
               // both axes use the smaller absolute extent, keeping the aspect ratio
               float minLength = MathOps.absInt(size.getWidth());
               float otherLength = MathOps.absInt(size.getHeight());
               if (!(minLength < otherLength)) {
                  minLength = otherLength;
               }
               FloatSize scaledSize = new FloatSize(
                  MathOps.signInt(size.getWidth()) * minLength, MathOps.signInt(size.getHeight()) * minLength
               );
               // A viewport extent of 1 on an axis counts as unset, and the window extent is used
               // for that axis instead. reset() puts both axes at 1.
               float width = (float)(this.viewportExtent.getWidth() == 1 ? this.windowExtent : this.viewportExtent).getWidth();
               float height = (float)(this.viewportExtent.getHeight() == 1 ? this.windowExtent : this.viewportExtent).getHeight();
               if (scaledSize.getWidth() != 0.0F) {
                  deltaScaleX = width / scaledSize.getWidth();
               }

               if (scaledSize.getHeight() != 0.0F) {
                  deltaScaleY = height / scaledSize.getHeight();
               }
            } else {
               // Map mode 7 without an explicit setWindowExtent falls back to the same fixed scale
               // as map mode 2.
               t.scale(0.28346458F, -0.28346458F, 0);
               return t;
            }
            break;
         case 8:
            // Example: window extent 400x300 and viewport extent 800x150 give deltaScale (2, 0.5).
            // A zero window extent on an axis leaves its factor at 0.
            float width = (float)(this.viewportExtent.getWidth() == 1 ? this.windowExtent : this.viewportExtent).getWidth();
            float height = (float)(this.viewportExtent.getHeight() == 1 ? this.windowExtent : this.viewportExtent).getHeight();
            if (this.windowExtent.getWidth() != 0) {
               deltaScaleX = width / (float)this.windowExtent.getWidth();
            }

            if (this.windowExtent.getHeight() != 0) {
               deltaScaleY = height / (float)this.windowExtent.getHeight();
            }
            break;
         default:
            // setMapMode does not check its value, so an unknown map mode fails only here.
            throw new UnsupportedFormatException();
      }

      // The window origin is scaled by the same factors as the drawing, and the viewport origin is
      // added unscaled. Example: window origin (10,20), deltaScale 2, viewport origin (5,0) gives
      // an x shift of -20+5 = -15.
      t.translate(
         (float)(-this.windowOrigin.getX()) * deltaScaleX + (float)this.viewportOrigin.getX(),
         (float)(-this.windowOrigin.getY()) * deltaScaleY + (float)this.viewportOrigin.getY(),
         0
      );
      t.scale(deltaScaleX, deltaScaleY, 0);
      return t;
   }

   public static class Options {
   }

   public static final class Point2 {
      private int x;
      private int y;

      public final void setX(int x) {
         this.x = x;
      }

      public final void setY(int y) {
         this.y = y;
      }
   }
}
