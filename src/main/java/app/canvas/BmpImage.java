/*
 * Holds one bitmap both as a BufferedImage and as a complete BMP file in a byte array whose first
 * 14 bytes are the file header, while `size` counts only the bytes after it. The constructor
 * encodes an image into BMP bytes, choosing a palette, 32-bit bit-field or 24-bit layout.
 * loadFromBuffer, loadFromBytes and loadPackedHeader rebuild the array from record data and add a
 * file header. They then decode it with ImageIO, falling back to decodeImage. writeTo and
 * writeBytes copy the record form back out without the file header, and writeCompact emits a
 * row-packed form that loadPackedHeader reads.
 */
package app.canvas;

import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readShort;
import static app.canvas.EmfParser.readUnsignedShort;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writeShort;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.error.DecodeException;

/**
 * Container of a bitmap in BMP format
 */
final class BmpImage
{
   /**
    * Whole BMP file including the 14-byte file header; null until an image is encoded or a load
    * succeeds, and every getter treats null as empty.
    */
   private byte[] bytes;
   /**
    * Decoded picture; left null when the input is rejected or neither ImageIO nor decodeImage can
    * read it.
    */
   BufferedImage image;
   /**
    * Number of bitmap bytes after the file header; writeTo and writeBytes copy exactly this many
    * starting at array offset 14.
    */
   private int size;
   /**
    * Lazily computed hash where 0 means not yet computed, so content whose hash is 0 is recomputed
    * on every call.
    */
   private int hashCache = 0;

   /**
    * Empty instance meant to be filled by one of the load methods.
    */
   BmpImage()
   {
   }

   /**
    * Encodes the image and reports the compression code used in bmpInfoCodeList[0], which is 3 for
    * the bit-field layout and otherwise 0; internalFormat is never read. writeInfoHeader stores a
    * negative height, so every branch writes rows top-down.
    */
   BmpImage(BufferedImage image, boolean internalFormat, int[] bmpInfoCodeList) throws DecodeException
   {
      this.image = image;
      int extraBpmInfoCode = 0;
      ColorModel cm = image.getColorModel();
      if ( cm.hasAlpha() )
      {
         // Palettes of at most 8 bits keep their indices: sizes 3 and 4 round up to 4 bits, 5 to 8
         // round up to 8, and 1 and 2 are kept as they are.
         if ( (cm instanceof IndexColorModel) && cm.getPixelSize() <= 8 )
         {
            IndexColorModel icm = (IndexColorModel)cm;
            int bitsPerPixel = icm.getPixelSize();
            if ( bitsPerPixel > 2 )
            {
               if ( bitsPerPixel <= 4 )
               {
                  bitsPerPixel = 4;
               }
               else // <= 8 bit
               {
                  bitsPerPixel = 8;
               }
            }
            // The colour table always holds 2^bitsPerPixel four-byte entries, so at 4 bits it has
            // 16 entries (64 bytes) and headerSize = 54 + 64 = 118.
            int entryCount = 1 << bitsPerPixel;
            // Each row is rounded up to a whole 32-bit word: width 10 at 4 bits gives (40 + 31) /
            // 32 = 2 words, which is 8 bytes.
            int scanLineSize = ((image.getWidth() * bitsPerPixel + 31) / 32) << 2;
            int dataSize = scanLineSize * image.getHeight();
            int headerSize = 54 + (entryCount << 2);
            bytes = new byte[headerSize + dataSize];
            writeFileHeader(headerSize);
            writeInfoHeader(40, bitsPerPixel, 0, dataSize, 0, 0, image.getWidth(), image.getHeight());

            int off = 54;
            for (int i = 0; i < entryCount; i++)
            {
               bytes[off++] = (byte)icm.getBlue(i);
               bytes[off++] = (byte)icm.getGreen(i);
               bytes[off++] = (byte)icm.getRed(i);
               // In this alpha branch the fourth byte of each entry carries the palette alpha
               // instead of a zero.
               bytes[off++] = (byte)icm.getAlpha(i);
            }
            Raster raster = image.getRaster();
            final int WIDTH = image.getWidth();
            final int HEIGHT = image.getHeight();
            for (int y = 0; y < HEIGHT; y++)
            {
               // Indices are packed from the most significant bit down. A full byte is flushed
               // only when the next index arrives, and the last partial byte is stored after the
               // loop: at 4 bits, indices 3 then 5 become 0x35.
               int bitOff = 0;
               byte value = 0;
               // Each row starts at its own padded offset, so the padding bytes keep the zeros
               // from allocation.
               off = headerSize + scanLineSize * y;
               for (int x = 0; x < WIDTH; x++)
               {
                  int index = raster.getSample(x, y, 0);
                  if ( bitOff >= 8 )
                  {
                     bytes[off++] = value;
                     bitOff = 0;
                     value = 0;
                  }
                  value |= index << (8 - bitsPerPixel - bitOff);
                  bitOff += bitsPerPixel;
               }
               if ( bitOff > 0 )
               {
                  bytes[off] = value;
               }
            }
         }
         else
         {
            // Alpha images without a small palette become uncompressed 32-bit pixels at 4 bytes
            // each, so no row padding is needed.
            int dataSize = (image.getWidth() * image.getHeight()) << 2;
            // The info header takes 108 bytes, so the pixels start at 14 + 108 = 122.
            int extraDataSize = 108;
            bytes = new byte[extraDataSize + 14 + dataSize];
            writeFileHeader(extraDataSize + 14);
            writeInfoHeader(extraDataSize, 32, 3, dataSize, 0, 0, image.getWidth(), image.getHeight());
            // The masks at offsets 54 to 66 select red, green, blue and alpha in ARGB order, which
            // matches the getRGB values written below.
            writeInt(bytes, 54, 0x00ff0000);
            writeInt(bytes, 58, 0x0000ff00);
            writeInt(bytes, 62, 0x000000ff);
            writeInt(bytes, 66, 0xff000000);
            // 0x206E6957 is stored as the bytes "Win "
            writeInt(bytes, 70, 0x206E6957);
            for (int i = 70+4; i < extraDataSize; i++) // Zero-initialization of dummy data
            {
               bytes[i] = 0;
            }
            int off = extraDataSize + 14;
            for (int y = 0; y < image.getHeight(); y++)
            {
               for (int x = 0; x < image.getWidth(); x++)
               {
                  // Each pixel is the raw ARGB value from getRGB, which the masks above describe.
                  writeInt(bytes, off, image.getRGB(x, y));
                  off += 4;
               }
            }
            // Passed to the caller through bmpInfoCodeList so it knows the bit-field compression
            // was used.
            extraBpmInfoCode = 3;
         }
      }
      else
      {
         if ( (cm instanceof IndexColorModel) && cm.getPixelSize() <= 8 )
         {
            IndexColorModel icm = (IndexColorModel)cm;
            int bitsPerPixel = icm.getPixelSize();
            if ( bitsPerPixel > 2 )
            {
               if ( bitsPerPixel <= 4 )
               {
                  bitsPerPixel = 4;
               }
               else // <= 8 bit
               {
                  bitsPerPixel = 8;
               }
            }
            int entryCount = 1 << bitsPerPixel;
            int scanLineSize = ((image.getWidth() * bitsPerPixel + 31) / 32) << 2;
            int dataSize = scanLineSize * image.getHeight();
            int headerSize = 54 + (entryCount << 2);
            bytes = new byte[headerSize + dataSize];
            writeFileHeader(headerSize);
            writeInfoHeader(40, bitsPerPixel, 0, dataSize, 0, 0, image.getWidth(), image.getHeight());

            int off = 54;
            for (int i = 0; i < entryCount; i++)
            {
               bytes[off++] = (byte)icm.getBlue(i);
               bytes[off++] = (byte)icm.getGreen(i);
               bytes[off++] = (byte)icm.getRed(i);
               // Opaque palettes store zero in the fourth byte of each entry.
               bytes[off++] = 0;
            }
            Raster raster = image.getRaster();
            final int WIDTH = image.getWidth();
            final int HEIGHT = image.getHeight();
            for (int y = 0; y < HEIGHT; y++)
            {
               int bitOff = 0;
               byte value = 0;
               off = headerSize + scanLineSize * y;
               for (int x = 0; x < WIDTH; x++)
               {
                  int index = raster.getSample(x, y, 0);
                  if ( bitOff >= 8 )
                  {
                     bytes[off++] = value;
                     bitOff = 0;
                     value = 0;
                  }
                  value |= index << (8 - bitsPerPixel - bitOff);
                  bitOff += bitsPerPixel;
               }
               if ( bitOff > 0 )
               {
                  bytes[off] = value;
               }
            }
         }
         else // 24-bit RGB
         {
            // 24-bit pixels are stored as blue, green, red, with each row padded: width 5 needs 15
            // bytes and is rounded to 16.
            int scanLineSize = ((image.getWidth() * 24 + 31) / 32) << 2;
            int dataSize = scanLineSize * image.getHeight();
            bytes = new byte[54 + dataSize];
            writeFileHeader(54);
            writeInfoHeader(40, 24, 0, dataSize, 0, 0, image.getWidth(), image.getHeight());
            for (int y = 0; y < image.getHeight(); y++)
            {
               int off = 54 + y * scanLineSize;
               for (int x = 0; x < image.getWidth(); x++)
               {
                  int pixel = image.getRGB(x, y);
                  bytes[off++] = (byte)pixel;
                  bytes[off++] = (byte)(pixel >> 8);
                  bytes[off++] = (byte)(pixel >> 16);
               }
            }
         }
      }
      // bmpInfoCodeList must have at least one element.
      bmpInfoCodeList[0] = extraBpmInfoCode;
      // Excludes the 14-byte file header, which the record form leaves out.
      size = bytes.length - 14;
   }

   /**
    * Builds an image from uncompressed pixels using a DirectColorModel with the given masks. A
    * positive height means rows are stored bottom-up, so reading starts at the last stored row and
    * steps backwards. Returns null for bit counts other than up to 8, 16, 24 or 32.
    */
   private static BufferedImage createDirectImage(int width, int height, byte[] bytes, int off, int bitCount, int redMask,
         int greenMask, int blueMask, int alphaMask, int scanLineSize)
   {
      DataBuffer buffer;
      boolean hasAlpha = alphaMask != 0;
      int scanLineDiff;
      if ( height > 0 )
      {
         // With height 3 and scanLineSize 12, reading starts at off + 24 and moves back 12 bytes
         // per row.
         scanLineDiff = -scanLineSize;
         off = off + (height-1) * scanLineSize;
      }
      else
      {
         scanLineDiff = scanLineSize;
      }
      height = Math.abs(height);
      ColorModel cm;
      if ( hasAlpha )
      {
         cm = new DirectColorModel(bitCount, redMask, greenMask, blueMask, alphaMask);
      }
      else
      {
         cm = new DirectColorModel(bitCount, redMask, greenMask, blueMask);
      }
      int bytesPerPixel = bitCount / 8;
      if ( bitCount <= 8 )
      {
         // Each pixel becomes one byte of the output buffer.
         int dataSize = width * height;
         byte[] pixelBytes = new byte[dataSize];
         int k = 0;
         for (int y = 0; y < height; y++)
         {
            int offIndex = off;
            for (int x = 0; x < width; x++)
            {
               pixelBytes[k] = bytes[offIndex];
               offIndex += bytesPerPixel;
               k++;
            }
            off += scanLineDiff;
         }
         buffer = new DataBufferByte(pixelBytes, dataSize);
      }
      else if ( bitCount == 16 )
      {
         int dataSize = width * height;
         short[] pixelShorts = new short[dataSize];
         int k = 0;
         for (int y = 0; y < height; y++)
         {
            int offIndex = off;
            for (int x = 0; x < width; x++)
            {
               // Each pixel is a 16-bit value that readShort assembles from two bytes.
               pixelShorts[k] = readShort(bytes, offIndex);
               offIndex += bytesPerPixel;
               k++;
            }
            off += scanLineDiff;
         }
         buffer = new DataBufferUShort(pixelShorts, dataSize);
      }
      else if ( bitCount == 24 )
      {
         int dataSize = width * height;
         int[] pixelInts = new int[dataSize];
         int k = 0;
         for (int y = 0; y < height; y++)
         {
            int offIndex = off;
            for (int x = 0; x < width; x++)
            {
               pixelInts[k] = (bytes[offIndex+2] << 16) + (bytes[offIndex+1] << 8) + bytes[offIndex];
               offIndex += bytesPerPixel;
               k++;
            }
            off += scanLineDiff;
         }
         buffer = new DataBufferInt(pixelInts, dataSize);
      }
      else if ( bitCount == 32 )
      {
         int dataSize = width * height;
         int[] pixelInts = new int[dataSize];
         int k = 0;
         for (int y = 0; y < height; y++)
         {
            int offIndex = off;
            for (int x = 0; x < width; x++)
            {
               pixelInts[k] = readInt(bytes, offIndex);
               offIndex += bytesPerPixel;
               k++;
            }
            off += scanLineDiff;
         }
         buffer = new DataBufferInt(pixelInts, dataSize);
      }
      else
      {
         return null;
      }
      // The sample model comes from the same colour model, so it expects one buffer element per
      // pixel, matching the arrays filled above.
      SampleModel sampleModel = cm.createCompatibleSampleModel(width, height);
      WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, buffer, null);
      return new BufferedImage(cm, raster, false, null);
   }

   /**
    * Encodes the image as PNG in memory and decodes that again. If an exception is thrown during
    * writing, the original image is returned unchanged. If ImageIO.read finds no reader, the
    * result is null.
    */
   private static BufferedImage reencodeAsPng(BufferedImage image)
   {
      ByteArrayOutputStream byos = new ByteArrayOutputStream();
      try
      {
         ImageIO.write(image, "png", byos);
         // Append four zero bytes after the PNG data
         byos.write(0); 
         byos.write(0);
         byos.write(0);
         byos.write(0);
         image = ImageIO.read(new ByteArrayInputStream(byos.toByteArray()));
      }
      catch (IOException | IndexOutOfBoundsException exc)
      {
      }
      return image;
   }

   /**
    * Copies the rows into a tightly packed top-down byte buffer and wraps it with the given colour
    * model. A positive height flips the stored bottom-up rows.
    */
   private static BufferedImage createPackedImage(ColorModel cm, int width, int height, byte[] bytes, int off, int bitCount, int scanLineSize)
   {
      // Despite its name, this is the whole buffer length: each row is rounded to 16 bits and
      // multiplied by the height. For example, 10 pixels at 4 bits give (40 + 15) / 16 = 3
      // halfwords, which is 6 bytes per row.
      int destScanLineSize = (((bitCount * width + 15) / 16) << 1) * Math.abs(height);
      // ((n << 2) + 3) / 4 equals n, so the array length is destScanLineSize.
      byte[] dataBytes = new byte[((destScanLineSize << 2) + 3) / 4];
      int count;
      if ( height > 0 )
      {
         off = off + (height-1) * scanLineSize;
         scanLineSize = -scanLineSize;
      }
      height = Math.abs(height);

      int k = 0;
      if ( bitCount <= 8 )
      {
         // Only the bytes that hold pixels are copied: 10 pixels at 1 bit need (10 + 7) / 8 = 2
         // bytes.
         count = ((bitCount * width + 7) / 8);
         for (int y = 0; y < height; y++)
         {
            int dest = off;
            for (int x = 0; x < count; x++)
            {
               dataBytes[k++] = bytes[dest++];
            }
            off += scanLineSize;
         }
      }
      else if ( bitCount == 16 )
      {
         for (int y = 0; y < height; y++)
         {
            int dest = off;
            for (int x = 0; x < width; x++)
            {
               // Multi-byte pixels are copied with their byte order reversed.
               dataBytes[k++] = bytes[dest+1];
               dataBytes[k++] = bytes[dest];
               dest += 2;
            }
            off += scanLineSize;
         }
      }
      else if ( bitCount == 24 )
      {
         for (int y = 0; y < height; y++)
         {
            int dest = off;
            for (int x = 0; x < width; x++)
            {
               dataBytes[k++] = bytes[dest+2];
               dataBytes[k++] = bytes[dest+1];
               dataBytes[k++] = bytes[dest+0];
               dest += 3;
            }
            off += scanLineSize;
         }
      }
      else if ( bitCount == 32 )
      {
         for (int y = 0; y < height; y++)
         {
            int dest = off;
            for (int x = 0; x < width; x++)
            {
               dataBytes[k++] = bytes[dest+3];
               dataBytes[k++] = bytes[dest+2];
               dataBytes[k++] = bytes[dest+1];
               dataBytes[k++] = bytes[dest];
               dest += 4;
            }
            off += scanLineSize;
         }
      }
      DataBufferByte buffer = new DataBufferByte(dataBytes, destScanLineSize);
      SampleModel sampleModel = cm.createCompatibleSampleModel(width, height);
      WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, buffer, null);
      return new BufferedImage(cm, raster, false, null);
   }

   /**
    * Fills the 14-byte file header. bytes must already have its final length, because the file
    * size field is taken from bytes.length; offset is where the pixel data begins.
    */
   private void writeFileHeader(int offset)
   {
      bytes[0] = 'B';
      bytes[1] = 'M';
      writeInt(bytes, 2, bytes.length);
      writeInt(bytes, 6, 0); // Reserved
      writeInt(bytes, 10, offset);
   }

   /**
    * Fills the 40-byte info header at offsets 14 to 53. The height is negated to mark top-down
    * rows, and zeros are written instead of xPelsPerMeter and yPelsPerMeter.
    */
   private void writeInfoHeader(int infoHeaderSize, int bitCount, int compression, int dataSize, int xPelsPerMeter,
         int yPelsPerMeter, int width, int height)
   {
      writeInt(bytes, 14, infoHeaderSize);
      writeInt(bytes, 18, width);
      writeInt(bytes, 22, -height);
      // Always 1 plane id
      writeShort(bytes, 26, (short)1);
      writeShort(bytes, 28, (short)bitCount);
      writeInt(bytes, 30, compression);
      writeInt(bytes, 34, dataSize);
      writeInt(bytes, 38, 0);
      writeInt(bytes, 42, 0);
      writeInt(bytes, 46, 0); // ColorUsed
      writeInt(bytes, 50, 0); // ColorImportant
   }

   /**
    * Fallback decoder for BMP bytes that ImageIO cannot read. It parses the header, checks the
    * sizes for compressions 0 and 3, and passes compressions 4 and 5 to ImageIO. Other results go
    * through reencodeAsPng. Returns null for other compression codes or failed checks; extraInfo
    * is never read.
    */
   private static BufferedImage decodeImage(byte[] bytes, int[] extraInfo)
   {
      BufferedImage image = null;
      // ----
      // File header
      // 2 signature "BM"
      // 4 file size
      // 2 reserved
      // 2 reserved
      // 4 offset of the bitmap data
      // ---- File-Header offset 14
      // InfoHeader
      // 4 infosize
      // 4 width
      // 4 height
      // 2 colorplanecount;
      // 2 bitsPerPixel;
      // 4 compression;
      // 4 sizeOfImage
      // 4 xPixelsPerMeter;
      // 4 yPixelsPerMeter;
      // 4 colorsUsed;
      // 4 colorsImportant;
      // ---- Info-Header: offset 54
      int pixelOffset = readInt(bytes, 10);
      final int infoSize = readInt(bytes, 14);
      int width;
      int height;
      short bitCount;
      int compression;
      int redMask = 0;
      int greenMask = 0;
      int blueMask = 0;
      int alphaMask = 0;
      // The 12-byte core header stores a 16-bit width at 18, a 16-bit height at 20 and the bit
      // count at 24.
      if ( infoSize == 12 ) // Short version of Infoheader
      {
         width = readShort(bytes, 18);
         height = readShort(bytes, 20);
         bitCount = readShort(bytes, 24);
         compression = 0;
      }
      else
      {
         width = readInt(bytes, 18);
         height = readInt(bytes, 22);
         bitCount = readShort(bytes, 28);
         compression = readInt(bytes, 30);
         // The masks follow the 40-byte header at offset 54, and an alpha mask is read only when
         // the header is longer than 52 bytes.
         if ( infoSize > 40 ) // Color masks follow the info header
         {
            redMask = readInt(bytes, 54);
            greenMask = readInt(bytes, 58);
            blueMask = readInt(bytes, 62);
            if ( infoSize > 52 )
            {
               alphaMask = readInt(bytes, 66);
            }
         }
         else if ( compression == 3 )
         {
            redMask = readInt(bytes, 54);
            greenMask = readInt(bytes, 58);
            blueMask = readInt(bytes, 62);
         }
      }
      int scanLineSize;
      int absHeight = Math.abs(height);
      if ( compression == 0 || compression == 3 )
      {
         // Computed in long so that width times bit count cannot overflow. Compression 0 pads rows
         // to 4 bytes and compression 3 does not, so width 3 at 24 bits gives 12 and 9 bytes.
         long lineSize = compression == 0 ? (((long)width * bitCount + 31) / 32) << 2 : ((long)width * bitCount + 7) / 8;
         // absHeight is negative only for Integer.MIN_VALUE, whose absolute value stays negative.
         if ( width < 0 || absHeight < 0 || bitCount <= 0 || pixelOffset < 0 || pixelOffset > bytes.length
               || lineSize * absHeight > bytes.length - pixelOffset )
         {
            return null;
         }
      }

      switch (compression)
      {
         case 4:
         case 5:
            try
            {
               // Compressions 4 and 5 embed a JPEG or PNG stream after pixelOffset, which is
               // decoded directly and returned without re-encoding.
               image = ImageIO.read(new ByteArrayInputStream(bytes, pixelOffset, bytes.length - pixelOffset));
            }
            catch (IOException exc)
            {
            }
            return image;

         case 0:
            scanLineSize = ((width * bitCount + 31) / 32) << 2;
            if ( bitCount == 1 )
            {
               byte[] reds = new byte[9];
               int k = 0;
               for (int i = 0; i < 3; i++)
               {
                  int off = 14 + infoSize;
                  // Colour table entries are stored as blue, green, red, reserved and are
                  // reordered to red, green, blue for IndexColorModel, which uses only the first
                  // two here.
                  reds[k++] = bytes[off+2+(i<<2)]; // red
                  reds[k++] = bytes[off+1+(i<<2)]; // green
                  reds[k++] = bytes[off+0+(i<<2)]; // blue
               }
               IndexColorModel cm = new IndexColorModel(bitCount, 2, reds, 0, false);
               image = createPackedImage(cm, width, absHeight, bytes, pixelOffset, bitCount, scanLineSize);
            }
            else if ( bitCount <= 8 )
            {
               // The entry count comes from the gap between the header end and the pixels: with
               // pixelOffset 1078 and infoSize 40, (1078 − 54) / 4 = 256.
               int colorCount = (pixelOffset - 14 - infoSize) / 4;
               byte[] reds = new byte[colorCount * 3 + 3];
               int k = 0;
               for (int i = 0; i < colorCount; i++)
               {
                  int off = 14 + infoSize;
                  reds[k++] = bytes[off+2+(i<<2)]; // red
                  reds[k++] = bytes[off+1+(i<<2)]; // green
                  reds[k++] = bytes[off+0+(i<<2)]; // blue
               }
               IndexColorModel cm = new IndexColorModel(bitCount, colorCount, reds, 0, false);
               image = createPackedImage(cm, width, absHeight, bytes, pixelOffset, bitCount, scanLineSize);
            }
            else if ( bitCount == 16 )
            {
               // Uses 5-5-5 masks and passes the signed height, so createDirectImage undoes the
               // bottom-up order.
               image = createDirectImage(width, height, bytes, pixelOffset, bitCount, 0x7c00, 0x03e0, 0x001f, alphaMask, scanLineSize);
            }
            else if ( bitCount == 24 )
            {
               ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
               return image;
            }
            else
            {
               // absHeight is passed here, so the rows are read in stored order.
               image = createDirectImage(width, absHeight, bytes, pixelOffset, bitCount, 0x00ff0000, 0x0000ff00, 0x000000ff, 0, scanLineSize);
            }
            break;

         case 3:
            // Equals ceil(width × bitCount / 8), the unpadded row size: width 3 at 32 bits gives
            // (384 + 31) / 32 = 12.
            scanLineSize = ((width * bitCount << 2) + 31) / 32;
            image = createDirectImage(width, absHeight, bytes, pixelOffset, bitCount, redMask, greenMask, blueMask, alphaMask, scanLineSize);
            break;

         default:
            return null;
      }
      return reencodeAsPng(image);
   }

   /**
    * Length of the record form, without the file header; 0 when nothing is loaded.
    */
   final int getSize()
   {
      if ( bytes == null )
      {
         return 0;
      }
      return size;
   }

   /**
    * Copies the record form and returns the offset just after it; outbytes must have room for
    * getSize() bytes.
    */
   final int writeTo(byte[] outbytes, int outOffset)
   {
      if ( bytes == null )
      {
         return outOffset;
      }
      System.arraycopy(bytes, 14, outbytes, outOffset, size);
      return outOffset + size;
   }

   /**
    * Rebuilds a BMP file from a record holding an info header at offset and pixel data at
    * dataOffset. headerSize is the length of the info header plus the colour table stored in the
    * record. Returns offset + size, or offset unchanged with size 0 and image null when the input
    * is rejected.
    */
   final int loadFromBuffer(byte[] bytes, int offset, int headerSize, int dataOffset, int dataSize)
   {
      // Spans from the header start to the end of the pixel data, so any gap between them is
      // counted.
      size = dataOffset + dataSize - offset;
      
      if ( size < 40 || offset < 0 || dataOffset < 0 || dataSize < 0 || (long)dataOffset + dataSize > bytes.length )
      {
         image = null;
         size = 0;
         return offset;
      }
      
      int colorCount = 0;
      int bitCount = readUnsignedShort(bytes, offset+14);
      int infoSize = readInt(bytes, offset);
      int compression = readInt(bytes, offset+16);
      if ( infoSize < 0 || infoSize > bytes.length - offset )
      {
         image = null;
         size = 0;
         return offset;
      }
      // Table length in bytes: below 15 bits, biClrUsed is capped at 2^bitCount and 0 means the
      // full count. For example, 8 bits with 0 gives 256 × 4 = 1024; bit fields with a 40-byte
      // header take 12 bytes of masks.
      if ( bitCount < 15 )
      {
         colorCount = readInt(bytes, offset+32);
         if ( colorCount == 0 || colorCount > 1 << bitCount )
         {
            colorCount = 1 << bitCount;
         }
         colorCount *= 4;
      }
      else
      {
         if ( infoSize == 40 && compression == 3 )
         {
            colorCount = 12;
         }
      }
      // Grows size when the record is too short to hold the full table, so the new array has room
      // for it.
      if ( size - infoSize - dataSize < colorCount )
      {
         size = infoSize + dataSize + colorCount;
      }
      
      // The total is rounded up to a multiple of 4: size 101 gives 115, which becomes 116.
      int imageSize = size + 14;
      if ( imageSize % 4 != 0 )
      {
         imageSize = ((imageSize / 4) + 1) << 2;
      }
      this.bytes = new byte[imageSize];
      for (int i = 0; i < infoSize; i++)
      {
         this.bytes[i+14] = bytes[offset+i];
      }
      
      if ( compression != 3 )
      {
         // Writes the entry count into biClrUsed at file offset 46, except for bit fields, whose
         // 12 table bytes are masks.
         writeInt(this.bytes, 46, colorCount / 4);
      }
      int availableColorLength = headerSize - infoSize; 
      if ( availableColorLength < colorCount )
      {
         // Gray ramp for the missing color table
         for (int i = 0; i < colorCount; i+=4)
         {
            // A 1-bit table (colorCount 8) gets gray values 0 and 255, because entry i/4 gets i ×
            // 255 / (colorCount − 4).
            byte gray = (byte)((i * 255) / (colorCount - 4));
            int grayOff = headerSize + 14 + i;
            this.bytes[grayOff] = gray;
            this.bytes[grayOff+1] = gray;
            this.bytes[grayOff+2] = gray;
            this.bytes[grayOff+3] = 0;
         }
      }
      else
      {
         // With enough table bytes in the record, exactly colorCount bytes are copied.
         availableColorLength = colorCount;
      }
      
      int dataOff = offset + infoSize;
      infoSize += 14;
      for (int i = 0; i < availableColorLength; i++)
      {
         this.bytes[infoSize+i] = bytes[dataOff+i];
      }
      // The pixels go right after the full table, and this position becomes the pixel offset in
      // the file header.
      dataOff = infoSize + colorCount;
      for (int i = 0; i < dataSize; i++)
      {
         this.bytes[dataOff+i] = bytes[dataOffset+i];
      }
      for (int i = size + 14; i < imageSize; i++)
      {
         this.bytes[i] = 0;
      }
      
      this.bytes[0] = 'B';
      this.bytes[1] = 'M';
      writeInt(this.bytes, 2, this.bytes.length);
      writeInt(this.bytes, 6, 0); // Reserved
      writeInt(this.bytes, 10, dataOff);

      try
      {
         // ImageIO is tried first; any exception leaves image null so that decodeImage is tried
         // next.
         image = ImageIO.read(new ByteArrayInputStream(this.bytes));
      }
      catch (Exception exc)
      {
      }
      if ( image == null )
      {
         image = decodeImage(this.bytes, null);
      }
      
      return offset + size;
   }

   /**
    * Equal when the sizes match and the first size bytes match; that range starts with the file
    * header, so the last 14 bitmap bytes are not compared.
    */
   @Override
   public final boolean equals(Object obj)
   {
      if ( obj == null || !(obj instanceof BmpImage) )
      {
         return false;
      }
      BmpImage other = (BmpImage)obj;
      if ( size != other.size )
      {
         return false;
      }
      for (int i = 0; i < size; i++)
      {
         if ( bytes[i] != other.bytes[i] )
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Covers the same byte range as equals, so equal objects produce equal hashes.
    */
   @Override
   public final int hashCode()
   {
      if ( hashCache == 0 )
      {
         int h = 0;
         for (int i = 0; i < size; i++)
         {
            h = h * 31 + bytes[i];
         }
         hashCache = h;
      }
      return hashCache;
   }

   /**
    * Wraps a block of dataLength bytes (info header, table and pixels) in a file header and
    * decodes it; noFileHeader is never read. Rejected input leaves size 0 and image null.
    */
   final void loadFromBytes(byte[] src, int srcOffset, int dataLength, boolean noFileHeader)
   {
      size = dataLength;
      
      if ( size < 40 || srcOffset < 0 || size > src.length - srcOffset )
      {
         image = null;
         size = 0;
         return;
      }
      
      int imageSize = size + 14;
      if ( imageSize % 4 != 0 )
      {
         // Rounds past the next multiple of 4 by one extra word: 101 + 14 = 115 becomes (28 + 2) ×
         // 4 = 120.
         imageSize = ((imageSize / 4) + 2) << 2;
      }
      bytes = new byte[imageSize];
      for (int i = 0; i < size; i++)
      {
         bytes[i+14] = src[srcOffset+i];
      }
      for (int i = size + 14; i < imageSize; i++)
      {
         bytes[i] = 0;
      }
      
      bytes[0] = 'B';
      bytes[1] = 'M';
      // The file size field is set to size + 14, not to the padded array length.
      writeInt(bytes, 2, size + 14);
      writeInt(bytes, 6, 0); // Reserved
      
      // Number of color table entries
      int clrUsed = 0;
      // Pixel offset = 14 + infoSize + table length. For 8 bits, infoSize 40 and biClrUsed 0, this
      // gives 14 + 40 + 1024 = 1078; above 16 bits no table is assumed.
      int bitCount = readShort(src, srcOffset + 14);
      if ( bitCount <= 16 )
      {
         clrUsed = readInt(src, srcOffset + 32);
         if ( clrUsed == 0 && bitCount <= 8 )
         {
            clrUsed = 1 << bitCount;
         }
      }
      int infoSize = readInt(src, srcOffset);
      writeInt(bytes, 10, 14 + infoSize + (clrUsed << 2));
      try
      {
         image = ImageIO.read(new ByteArrayInputStream(bytes));
      }
      catch (Exception exc)
      {
      }
      if ( image == null )
      {
         image = decodeImage(bytes, null);
      }
   }

   /**
    * Same value as getSize.
    */
   final int getDataSize()
   {
      if ( bytes == null )
      {
         return 0;
      }
      return size;
   }

   /**
    * Same copy as writeTo, returning the offset after the written bytes.
    */
   final int writeBytes(byte[] destBuffer, int offset)
   {
      if ( bytes == null )
      {
         return offset;
      }
      System.arraycopy(bytes, 14, destBuffer, offset, size);
      return offset + size;
   }

   /**
    * Reads the packed form that writeCompact writes: width at +2, height at +4, bit count byte at
    * +9, and rows from +10 padded to 16 bits. Expands it into a BMP with rows padded to 32 bits,
    * and returns the bytes consumed or 0 on failure. available is an end position, not a length.
    */
   final int loadPackedHeader(byte[] bytes, int offset, int available) throws DecodeException
   {
      if ( available - offset < 16 )
      {
         image = null;
         size = 0;
         this.bytes = null;
         return 0;
      }
      int bw = readShort(bytes, offset+2);
      int bh = readShort(bytes, offset+4);
      int bc = bytes[offset+9];
      int cc = 0;
      if ( bc < 16 )
      {
         // Reserves cc = 2 << bc table entries, which stay zero: bc 1 gives 4 entries and
         // headerSize 70.
         cc = 2 << bc;
      }
      int off = offset + 10;
      // Source rows are padded to 16 bits and destination rows to 32 bits: bw 10 at bc 4 gives 6
      // and 8 bytes.
      int scanLineSize = ((bc * bw + 15) / 16) << 1;
      int width = (((bc * bw + 31) / 32)) << 2;
      int headerSize = 54 + (cc << 2); 
      // The product is computed in long, and the rows must fit before the smaller of available and
      // the array end.
      if ( bw < 0 || bh < 0 || bc < 0 || (long)scanLineSize * bh > Math.min(available, bytes.length) - off )
      {
         image = null;
         size = 0;
         this.bytes = null;
         return 0;
      }
      int dataSize = width * bh;
      this.bytes = new byte[headerSize + dataSize];
      size = this.bytes.length - 14;

      this.writeFileHeader(headerSize);
      this.writeInfoHeader(40, bc, 0, dataSize, 0, 0, bw, bh);
      
      int destBuffer = headerSize;
      for (int y = 0; y < bh; y++)
      {
         // Each source row fills the start of its padded destination row, and the remaining bytes
         // stay zero.
         System.arraycopy(bytes, off, this.bytes, destBuffer, scanLineSize);
         destBuffer += width;
         off += scanLineSize;
      }
      try
      {
         image = ImageIO.read(new ByteArrayInputStream(this.bytes));
      }
      catch (Exception exc)
      {
      }
      if ( image == null )
      {
         image = decodeImage(this.bytes, null);
      }
      // Bytes consumed are the 10 header bytes plus scanLineSize × bh.
      return off - offset;
   }

   final int estimateBytes()
   {
      if ( bytes == null )
      {
         return 0;
      }
      // Size of writeCompact's output: 10 header bytes plus rows padded to 16 bits, using the bit
      // count at file offset 28; image must not be null.
      return 10 + (((readShort(bytes, 28) * image.getWidth() + 15) / 16) << 1) * image.getHeight();
   }

   /**
    * Writes a 10-byte header (zero, width, height, row size, plane 1, bit count), then each row
    * cut from 32-bit to 16-bit padding, in stored order. Returns the end offset, and destBuffer
    * needs estimateBytes() bytes from offset0.
    */
   final int writeCompact(byte[] destBuffer, int offset0)
   {
      int width = image.getWidth();
      int height = image.getHeight();
      int offset = offset0;
      writeShort(destBuffer, offset, (short)0);
      offset += 2;
      writeShort(destBuffer, offset, (short)width);
      offset += 2;
      writeShort(destBuffer, offset, (short)height);
      offset += 2;
      short bitCount = readShort(bytes, 28);
      int scanLineSize = ((width*bitCount + 15) / 16) << 1;
      writeShort(destBuffer, offset, (short)scanLineSize);
      offset += 2;
      destBuffer[offset++] = 1; // Plane id
      destBuffer[offset++] = (byte)bitCount;

      int srcScanLineSize = ((width * bitCount + 31) / 32) << 2;
      int srcBuffer = getPixelOffset() + 14;
      int off = offset;
      for (int y = 0; y < height; y++)
      {
         System.arraycopy(bytes, srcBuffer, destBuffer, off, scanLineSize);
         srcBuffer += srcScanLineSize;
         off += scanLineSize;
      }
      return off;
   }

   /**
    * Pixel offset within the record form, which is the file-header value minus 14.
    */
   final int getPixelOffset()
   {
      if ( bytes == null )
      {
         return 0;
      }
      return readInt(bytes, 10) - 14;
   }

   /**
    * Bytes from the start of the pixel data to the end of the record: size − (pixelOffset − 14).
    */
   final int getExtraLength()
   {
      if ( bytes == null )
      {
         return 0;
      }
      int pixelOffset = readInt(bytes, 10);
      
      return size - pixelOffset + 14;
   }
}
