/*
 * Describes one brush object that createBrush builds according to mode. read and readWmf take the
 * mode, main colour and flags from 32-bit or 16-bit fields. readData, copyData and copyDataRange
 * load image bytes and force mode 240 instead. createBrush keeps what it builds in brush, and the
 * object reports type 1 and its slot index through IntCallback.
 */
package graphics.metafile;

import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.GradientBrush2;
import app.draw.style.StopsBrush;
import app.draw.style.StrokeBrush;
import app.draw.style.Transform;
import a.a.a.x5.b.a.convert.ValueConverter;
import image.codec.ImageFormats;

final class FontRecord implements IntCallback {
   /**
    * Chooses the brush kind in createBrush: 0 is solid, 1 is none, 2 is GradientBrush2 and 240 is
    * an image.
    */
   private int mode = 0;
   private int value;
   private Color2 altStyle;
   private int flags;
   private Color2 style;
   private byte[] data;
   private Brush brush;
   private int index;

   public FontRecord() {
      this.style = Color2.paletteColor137;
      this.altStyle = Color2.paletteColor142;
      this.flags = 0;
   }

   final void setStyle(Color2 newStyle) {
      this.style = newStyle;
   }

   @Override
   public final void setIndex(int idx) {
      this.value = idx;
   }

   final void read(OpReaderBase reader) {
      this.value = reader.readInt32();
      this.mode = ValueConverter.toIntByType(reader.readUInt32(), 10);
      this.style = reader.readColor();
      this.flags = reader.readInt32();
   }

   final void readWmf(OpReader writer) {
      this.mode = writer.readInt16();
      this.style = writer.readColorRgb();
      this.flags = writer.readInt16();
   }

   final void setMode(int newMode) {
      this.mode = 1;
   }

   final void setAltStyle(Color2 newStyle) {
      this.altStyle = newStyle;
   }

   final void readData(OpReaderBase reader) {
      // The base is the stream position 8 bytes before this record's first field, and offset is
      // measured from it. For example, position 108 with offset 40 seeks to 140.
      int part1 = (int)reader.getBaseStream().getPosition() - 8;
      this.value = reader.readInt32();
      this.mode = 240;
      this.index = 0;
      reader.readInt32();
      int offset = reader.readInt32();
      int recLen = reader.readInt32();
      reader.readInt32();
      int imgHeight = reader.readInt32();
      long start = (long)part1 + offset;
      long available = reader.getBaseStream().getLength() - start;
      // Rejects negative values, and any length larger than the bytes left after the seek target,
      // before the code seeks or reads the image.
      if (offset < 0 || start < 0 || available < 0 || recLen < 0 || imgHeight < 0 || recLen > available || imgHeight > available) {
         throw new IllegalArgumentException("Invalid brush record");
      }
      reader.getBaseStream().setPosition(part1 + offset);
      this.data = ImageFormats.readImage(reader, recLen, imgHeight);
   }

   final void copyData(OpReader reader) {
      this.mode = 240;
      this.index = 0;
      this.data = reader.readBytes((int)reader.getBaseStream().getLength());
   }

   final int getMode() {
      return this.mode;
   }

   final void copyDataRange(OpReader reader) {
      this.mode = 240;
      this.index = 0;
      this.data = ImageFormats.readImageData(reader, (int)(reader.getBaseStream().getLength() - reader.getBaseStream().getPosition()));
   }

   final Brush createBrush(Transform transform) {
      // Modes 0 and 2 rebuild the brush from the current colours on every call, and 240 wraps data
      // with the given transform. Mode 1 gives null, and any other mode returns the cached brush,
      // which is null if none was built yet.
      switch (this.mode) {
         case 0:
            this.brush = new ColorBrush(this.style);
            return this.brush;
         case 1:
            return null;
         case 2:
            this.brush = new GradientBrush2(this.flags, this.style, this.altStyle);
            return this.brush;
         case 240:
            StrokeBrush fontImage = new StopsBrush(this.data, 0);
            fontImage.setEffect(transform);
            this.brush = fontImage;
            // falls through to return the new brush
         default:
            return this.brush;
      }
   }

   @Override
   public final int getObjectType() {
      return 1;
   }

   @Override
   public final int getIndex() {
      return this.value;
   }
}
