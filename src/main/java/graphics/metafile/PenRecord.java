/*
 * Holds one GDI pen decoded from a WMF or EMF create-pen record and turns it into a DashedStroke
 * for drawing. One of the three read methods fills style, width and color. The EMF readers also
 * set the object index, which RecordList.add uses as the table key, so they must run before the
 * pen is added. In WMF mode RecordList assigns the index through setIndex instead.
 */
package graphics.metafile;

import app.draw.style.Color2;
import app.draw.style.DashedStroke;

/**
 * Holds the data for one pen: its GDI style, width and color. Style 5 (PS_NULL) draws nothing.
 */
final class PenRecord implements IntCallback {
   /**
    * The object-table index, set by RecordList for WMF and stock objects, or read from the record
    * for EMF.
    */
   private int value;
   private int style;
   private float width;
   private Color2 color;

   /**
    * A new record is a solid black pen one unit wide.
    */
   public PenRecord() {
      this.style = 0;
      this.width = 1.0F;
      this.color = Color2.paletteColor8;
   }

   final void setStyle(int newStyle) {
      this.style = newStyle;
   }

   final void setColor(Color2 newColor) {
      this.color = newColor;
   }

   @Override
   public final void setIndex(int idx) {
      this.value = idx;
   }

   /**
    * WMF META_CREATEPENINDIRECT: a 16-bit style, the width as a 16-bit point (x used), the color.
    */
   final void read(OpReader reader) {
      this.style = reader.readUInt16() & 65535;
      this.width = reader.readInt16();
      // The y of the width point is read only to step past it.
      reader.readInt16();
      this.color = reader.readColorRgb();
   }

   /**
    * EMF EMR_CREATEPEN: the object index, then a LOGPEN (style, width as a 32-bit point, color).
    */
   final void readFrom(OpReaderBase reader) {
      this.value = reader.readInt32();
      this.style = reader.readInt32();
      this.width = reader.readInt32();
      // The y of the width point is skipped, as in the WMF form.
      reader.readInt32();
      this.color = reader.readColor();
   }

   /**
    * EMF EMR_EXTCREATEPEN: the object index and the bitmap offsets and sizes, then a LOGPENEX
    * (style, width, brush style, color, ...); the style entries and bitmap are not used.
    */
   final void readExtended(OpReaderBase reader) {
      this.value = reader.readInt32();
      // These four 32-bit fields are skipped because the brush bitmap is never built.
      reader.readInt32();
      reader.readInt32();
      reader.readInt32();
      reader.readInt32();
      this.style = reader.readInt32();
      this.width = reader.readInt32();
      int brushStyle = reader.readInt32();
      this.color = reader.readColor();
      // BS_NULL (1) makes a pen that draws nothing.
      if (brushStyle == 1) {
         this.style = 5;
      }
   }

   /**
    * The stroke this pen draws with, or null for a null pen. A width of 0 or less is one unit.
    */
   final DashedStroke createPen() {
      // Only the low four bits are the line style; end cap, join and pen-type bits are dropped, so
      // for example 0x10005 still gives a null pen.
      int penStyle = this.style & 15;
      if (penStyle == 5) {
         return null;
      }

      DashedStroke stroke = new DashedStroke(this.color, this.width > 0.0F ? this.width : 1.0F);
      // PS_DASH 1 .. PS_DASHDOTDOT 4 are the same dash styles in the stroke's numbering.
      if (penStyle >= 1 && penStyle <= 4) {
         stroke.setDashStyle(penStyle);
      }
      // Solid (0), inside-frame (6) and any other style get no setDashStyle call.
      return stroke;
   }

   @Override
   public final int getObjectType() {
      return 2;
   }

   @Override
   public final int getIndex() {
      return this.value;
   }
}
