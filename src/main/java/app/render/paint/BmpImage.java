/*
 * Converts images to and from BMP byte streams held in one array. The constructor encodes a
 * BufferedImage into a full BMP file: palette, 24-bit rows, 32-bit bitfields, or an embedded PNG
 * or JPEG payload. readFrom, load and readRawImage instead rebuild that array from DIB or raw row
 * data found inside a larger buffer. The array always begins with a 14-byte file header, and size
 * counts only the bytes after it, so writeTo, copyBytesTo, getSize and getLength expose just the
 * DIB portion. getImage decodes lazily, first through ImageIO and then through the private decode
 * helpers. writeInfoHeader reads the cached image, so the image must be set before any method that
 * writes a header.
 */
package app.render.paint;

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
import java.util.Arrays;

import javax.imageio.ImageIO;

import codec.bytes.BinaryIo;
import font.table.BlockException;

public final class BmpImage {
   /**
    * Complete BMP file bytes: signature, file size and pixel offset in the first 14 bytes, then
    * the DIB header, optional palette and pixel rows; null until one of the builders runs.
    */
   private byte[] data;
   /**
    * Number of bytes after the 14-byte file header, i.e. the DIB length exported by writeTo and
    * copyBytesTo; data may be longer because of 4-byte padding.
    */
   private int size;
   /**
    * Decoded form of data; set by the constructor or setImage, otherwise filled lazily by
    * getImage, and read by the header writer and the raw-image methods.
    */
   private BufferedImage image = null;
   /**
    * Lazily computed hash; zero means not yet computed, so a true hash of zero is recomputed on
    * every call.
    */
   private int hashCache = 0;

   public BmpImage() {
   }

   /**
    * Encodes image into data and, when formatOut is non-null, stores the BMP compression code
    * chosen in formatOut[0]: 0 for palette or 24-bit rows, 3 for 32-bit bitfields, 4 or 5 when a
    * JPEG or PNG stream is embedded.
    */
   public BmpImage(BufferedImage image, boolean allowCompression, int[] formatOut) throws BlockException {
      this.image = image;
      ColorModel colorModel = image.getColorModel();
      boolean hasAlpha = colorModel.hasAlpha();
      // Offset just past the 14-byte file header and 40-byte info header, where the palette
      // starts.
      int pos = 54;
      int format;
      if (hasAlpha) {
         IndexColorModel indexColorModel;
         // Indexed images of up to 8 bits keep their palette, including each entry's alpha in the
         // fourth palette byte.
         if(colorModel instanceof IndexColorModel && (indexColorModel = (IndexColorModel)colorModel).getPixelSize() <= 8)
         {
            int bits = indexColorModel.getPixelSize();

            int bitsPerPixel;
            // Pixel depth is rounded up: 1 and 2 stay as they are, 3 and 4 become 4, 5 to 8 become
            // 8.
            if(bits <= 2) {
               bitsPerPixel = bits;
            } else if(bits <= 4) {
               bitsPerPixel = 4;
            } else {
               bitsPerPixel = 8;
            }

            // paletteSize = 2^bitsPerPixel, e.g. 16 entries for 4 bits, so every possible sample
            // value has a palette slot.
            int paletteSize = 1;

            for(int shift = 0; shift < bitsPerPixel; ++shift) {
               paletteSize <<= 1;
            }

            // Rows are padded to a multiple of 4 bytes: width 10 at 4 bits gives (40 + 31) / 32 =
            // 2 words, so 8 bytes per row.
            int rowStride = (image.getWidth() * bitsPerPixel + 31) / 32 << 2;
            int dataSize = rowStride * image.getHeight();
            // Pixels follow the 4-byte palette entries: 16 entries give 64 + 54 = 118.
            int pixelStart = (paletteSize << 2) + 54;
            this.data = new byte[pixelStart + dataSize];
            // data must be allocated at full length before writeFileHeader, which records
            // data.length as the file size.
            this.writeFileHeader(pixelStart);
            format = 0;
            this.writeInfoHeader(40, bitsPerPixel, format, dataSize, 0, 0);

            for(int entry = 0; entry < paletteSize; ++entry) {
               this.data[pos++] = (byte)indexColorModel.getBlue(entry);
               this.data[pos++] = (byte)indexColorModel.getGreen(entry);
               this.data[pos++] = (byte)indexColorModel.getRed(entry);
               this.data[pos++] = (byte)indexColorModel.getAlpha(entry);
            }

            Raster raster = image.getRaster();
            int width = image.getWidth();
            int height = image.getHeight();

            for(int row = 0; row < height; ++row) {
               // writeInfoHeader stores a negative height, so rows are written top-down starting
               // with image row 0.
               int dst = pixelStart + rowStride * row;
               int bitPos = 0;
               int packed = 0;

               // samples are packed starting at the high bits of each byte
               for(int col = 0; col < width; ++col) {
                  int sample = raster.getSample(col, row, 0);
                  // A full byte is flushed before the next sample is merged; at 4 bits, samples
                  // land at shifts 4 then 0, and the byte is written when the third sample
                  // arrives.
                  if(bitPos >= 8) {
                     bitPos = 0;
                     this.data[dst++] = (byte)packed;
                     packed = 0;
                  }

                  packed |= sample << (8 - bitsPerPixel - bitPos);
                  bitPos += bitsPerPixel;
               }

               // Flushes the partial last byte of a row whose samples do not fill it.
               if(bitPos > 0) {
                  this.data[dst] = (byte)packed;
               }
            }
         } else {
            // Four bytes per pixel need no row padding.
            int dataSize = image.getWidth() * image.getHeight() << 2;
            this.data = new byte[dataSize + 122];

            // Pixel data starts after the 14-byte file header plus the 108-byte header.
            pos = 122;
            this.writeFileHeader(pos);
            format = 3;
            // 108-byte header with explicit channel masks
            this.writeInfoHeader(108, 32, format, dataSize, 0, 0);
            // Red, green, blue and alpha masks go into the header's mask slots and describe the
            // ARGB int layout that getRGB returns.
            BinaryIo.writeInt(this.data, 54, 16711680);
            BinaryIo.writeInt(this.data, 58, '\uff00');
            BinaryIo.writeInt(this.data, 62, '\u00ff');
            BinaryIo.writeInt(this.data, 66, -16777216);
            // colour space tag "Win "
            BinaryIo.writeInt(this.data, 70, 544106839);
            // Remaining colour-space fields of the 108-byte header are zeroed.
            Arrays.fill(this.data, 74, 108, (byte)0);

            for(int row = 0; row < image.getHeight(); ++row) {
               for(int col = 0; col < image.getWidth(); ++col) {
                  int argb = image.getRGB(col, row);
                  // Each pixel is stored as getRGB's ARGB int, read back with the masks written
                  // above.
                  BinaryIo.writeInt(this.data, pos, argb);
                  pos += 4;
               }
            }
         }
      } else {
         boolean hasJpegWriter = false;
         boolean hasPngWriter = false;
         // Compressed output is tried only when the caller allows it and ImageIO has a writer
         // installed for that format.
         if(allowCompression) {
            hasJpegWriter = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
            hasPngWriter = ImageIO.getImageWritersByFormatName("PNG").hasNext();
         }

         byte[] encoded = null;
         format = 0;
         if(hasJpegWriter || hasPngWriter) {
            format = 0;

            try {
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               // PNG is chosen for indexed images or when no JPEG writer exists; otherwise JPEG.
               if(hasPngWriter && (colorModel instanceof IndexColorModel || !hasJpegWriter)) {
                  format = 5;
                  ImageIO.write(image, "PNG", stream);
               } else {
                  format = 4;
                  ImageIO.write(image, "JPEG", stream);
                  format = 4;
               }

               encoded = stream.toByteArray();
            } catch (IOException ignored) {
               ;
            }
         }

         if(encoded == null) {
            IndexColorModel indexColorModel;
            // Indexed images repeat the paletted layout used for alpha images, but the fourth
            // palette byte is written as 0 rather than the entry's alpha.
            if(colorModel instanceof IndexColorModel && (indexColorModel = (IndexColorModel)colorModel).getPixelSize() <= 8) {
               int bits = indexColorModel.getPixelSize();

               int bitsPerPixel;
               if(bits <= 2) {
                  bitsPerPixel = bits;
               } else if(bits <= 4) {
                  bitsPerPixel = 4;
               } else {
                  bitsPerPixel = 8;
               }

               int paletteSize = 1;

               for(int shift = 0; shift < bitsPerPixel; ++shift) {
                  paletteSize <<= 1;
               }

               int rowStride = (image.getWidth() * bitsPerPixel + 31) / 32 << 2;
               int dataSize = rowStride * image.getHeight();
               int pixelStart = (paletteSize << 2) + 54;
               this.data = new byte[pixelStart + dataSize];
               this.writeFileHeader(pixelStart);
               this.writeInfoHeader(40, bitsPerPixel, format, dataSize, 0, 0);

               for(int entry = 0; entry < paletteSize; ++entry) {
                  this.data[pos++] = (byte)indexColorModel.getBlue(entry);
                  this.data[pos++] = (byte)indexColorModel.getGreen(entry);
                  this.data[pos++] = (byte)indexColorModel.getRed(entry);
                  this.data[pos++] = 0;
               }

               Raster raster = image.getRaster();
               int width = image.getWidth();
               int height = image.getHeight();

               for(int row = 0; row < height; ++row) {
                  int dst = pixelStart + rowStride * row;
                  int bitPos = 0;
                  int packed = 0;

                  // samples are packed starting at the high bits of each byte
                  for(int col = 0; col < width; ++col) {
                     int sample = raster.getSample(col, row, 0);
                     if(bitPos >= 8) {
                        bitPos = 0;
                        this.data[dst++] = (byte)packed;
                        packed = 0;
                     }

                     packed |= sample << (8 - bitsPerPixel - bitPos);
                     bitPos += bitsPerPixel;
                  }

                  if(bitPos > 0) {
                     this.data[dst] = (byte)packed;
                  }
               }
            } else {
               // 24-bit rows padded to 4 bytes: width 10 gives (240 + 31) / 32 = 8 words, 32
               // bytes, of which 30 hold pixels.
               int rowStride = (image.getWidth() * 24 + 31) / 32 << 2;
               int dataSize = rowStride * image.getHeight();
               this.data = new byte[dataSize + 54];
               this.writeFileHeader(54);
               this.writeInfoHeader(40, 24, 0, dataSize, 0, 0);

               for(int row = 0; row < image.getHeight(); ++row) {
                  int dst = row * rowStride + 54;

                  for(int col = 0; col < image.getWidth(); ++col) {
                     int rgb = image.getRGB(col, row);
                     // Bytes go out blue, green, red, taken from the low three bytes of the getRGB
                     // value.
                     this.data[dst++] = (byte)rgb;
                     this.data[dst++] = (byte)(rgb >> 8);
                     this.data[dst++] = (byte)(rgb >> 16);
                  }
               }

               format = 0;
            }
         } else {
            // The embedded PNG or JPEG stream follows the 54 header bytes directly; bit depth is
            // written as 0 and the image-size field holds the stream length.
            this.data = new byte[encoded.length + 54];
            this.writeFileHeader(54);
            this.writeInfoHeader(40, 0, format, encoded.length, 0, 0);

            for(int src = 0; src < encoded.length; ++pos) {
               this.data[pos] = encoded[src];
               ++src;
            }
         }
      }

      if(formatOut != null) {
         formatOut[0] = format;
      }

      // size excludes the 14-byte file header, which writeTo and copyBytesTo skip.
      this.size = this.data.length - 14;
   }

   /**
    * Builds an image backed by a DirectColorModel with the given channel masks, copying one
    * stride-spaced row at a time from src. A positive height marks bottom-up rows, so reading
    * starts at the last stored row and steps back by stride; a negative height reads forward.
    * Depths other than 8 or less, 16, 24 or 32 return null.
    */
   private static BufferedImage decodeDirect(int width, int height, byte[] src, int offset, int bitCount,
                                             int redMask, int greenMask, int blueMask, int alphaMask, int stride) {
      boolean hasAlpha = alphaMask != 0;
      int absHeight = Math.abs(height);
      int srcInc;
      if (height > 0) {
         srcInc = -stride;
         offset = offset + (absHeight - 1) * stride;
      } else {
         srcInc = stride;
      }

      ColorModel colorModel;
      if (hasAlpha) {
         colorModel = new DirectColorModel(bitCount, redMask, greenMask, blueMask, alphaMask);
      } else {
         colorModel = new DirectColorModel(bitCount, redMask, greenMask, blueMask);
      }

      // Bytes per pixel within a source row; each pixel becomes one element of the buffer.
      int stepSize = bitCount / 8;
      DataBuffer dataBuffer;
      if (bitCount <= 8) {
         int total = width * absHeight;
         byte[] data = new byte[total];
         int idx = 0;

         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               data[idx] = src[srcIdx];
               srcIdx += stepSize;
               ++idx;
            }
            offset += srcInc;
         }

         dataBuffer = new DataBufferByte(data, total);
      } else if (bitCount == 16) {
         int total = width * absHeight;
         short[] data = new short[total];
         int idx = 0;

         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               data[idx] = BinaryIo.readShort(src, srcIdx);
               srcIdx += stepSize;
               ++idx;
            }
            offset += srcInc;
         }

         dataBuffer = new DataBufferUShort(data, total);
      } else if (bitCount == 24) {
         int total = width * absHeight;
         int[] data = new int[total];
         int idx = 0;

         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               // 24-bit pixels are assembled into one int from three bytes stored low byte first.
               data[idx] = (src[srcIdx + 2] << 16) + (src[srcIdx + 1] << 8) + src[srcIdx + 0];
               srcIdx += stepSize;
               ++idx;
            }
            offset += srcInc;
         }

         dataBuffer = new DataBufferInt(data, total);
      } else {
         if (bitCount != 32) {
            return null;
         }

         int total = width * absHeight;
         int[] data = new int[total];
         int idx = 0;

         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               data[idx] = BinaryIo.readInt(src, srcIdx);
               srcIdx += stepSize;
               ++idx;
            }
            offset += srcInc;
         }

         dataBuffer = new DataBufferInt(data, total);
      }

      // The sample model matches the colour model, so the flat buffer maps one element per pixel
      // in row order.
      SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, absHeight);
      WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, dataBuffer, null);
      return new BufferedImage(colorModel, raster, false, null);
   }

   /**
    * Copies pixel rows into a byte buffer for the supplied colour model, reading from the last
    * stored row backwards when height is positive. Rows of up to 8 bits are copied byte for byte;
    * 16, 24 and 32-bit pixels have their bytes reordered within each pixel.
    */
   private static BufferedImage decodeWithModel(ColorModel colorModel, int width, int height, byte[] src, int offset, int bitCount, int stride) {
      int absHeight = Math.abs(height);
      int pixelBits = width * bitCount;
      int padding = pixelBits + 15;
      // Buffer size rounds each row up to 16 bits: width 10 at 4 bits gives 40 + 15 = 55, 55 / 16
      // = 3, so 6 bytes (48 bits) per row.
      int rowBits = (padding / 16 * 2) << 3;
      int totalBits = rowBits * absHeight;
      int bufferBytes = (totalBits + 7) / 8;

      byte[] dest = new byte[bufferBytes];
      int srcInc = stride;
      if (height > 0) {
         offset = offset + (absHeight - 1) * srcInc;
         srcInc = -srcInc;
      }

      int destIdx = 0;
      byte red, green, blue, alpha;

      if (bitCount <= 8) {
         int bytesPerRow = (pixelBits + 7) / 8;
         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < bytesPerRow; ++col) {
               dest[destIdx++] = src[srcIdx++];
            }
            offset += srcInc;
         }
      } else if (bitCount == 16) {
         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               blue = src[srcIdx + 1];
               red = src[srcIdx];
               dest[destIdx++] = blue;
               dest[destIdx++] = red;
               srcIdx += 2;
            }
            offset += srcInc;
         }
      } else if (bitCount == 24) {
         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               blue = src[srcIdx + 2];
               green = src[srcIdx + 1];
               red = src[srcIdx];
               dest[destIdx++] = blue;
               dest[destIdx++] = green;
               dest[destIdx++] = red;
               srcIdx += 3;
            }
            offset += srcInc;
         }
      } else if (bitCount == 32) {
         for (int row = 0; row < absHeight; ++row) {
            int srcIdx = offset;
            for (int col = 0; col < width; ++col) {
               blue = src[srcIdx + 3];
               green = src[srcIdx + 2];
               red = src[srcIdx + 1];
               alpha = src[srcIdx];
               dest[destIdx++] = blue;
               dest[destIdx++] = green;
               dest[destIdx++] = red;
               dest[destIdx++] = alpha;
               srcIdx += 4;
            }
            offset += srcInc;
         }
      }

      DataBufferByte dataBuffer = new DataBufferByte(dest, bufferBytes);
      SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, absHeight);
      WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, dataBuffer, null);
      return new BufferedImage(colorModel, raster, false, null);
   }

   /**
    * Writes the 'BM' signature, the file size taken from data.length and the offset of the first
    * pixel byte; data must already be allocated at full length.
    */
   private void writeFileHeader(int offset) {
      this.data[0] = 66;
      this.data[1] = 77;
      BinaryIo.writeInt(this.data, 2, this.data.length);
      BinaryIo.writeInt(this.data, 6, 0);
      BinaryIo.writeInt(this.data, 10, offset);
   }

   /**
    * Fills the info header at offset 14 using the cached image's width and negated height, marking
    * rows as stored top-down. The fourth argument goes into the image-size field; resolution and
    * colour-count fields are written as 0.
    */
   private void writeInfoHeader(int headerSize, int bitsPerPixel, int compression, int bitCount, int horizontalResolution, int verticalResolution) {
      BinaryIo.writeInt(this.data, 14, headerSize);
      BinaryIo.writeInt(this.data, 18, this.image.getWidth());
      BinaryIo.writeInt(this.data, 22, -this.image.getHeight());
      BinaryIo.writeShort(this.data, 26, (short)1);
      BinaryIo.writeShort(this.data, 28, (short)bitsPerPixel);
      BinaryIo.writeInt(this.data, 30, compression);
      BinaryIo.writeInt(this.data, 34, bitCount);
      BinaryIo.writeInt(this.data, 38, 0);
      BinaryIo.writeInt(this.data, 42, 0);
      BinaryIo.writeInt(this.data, 46, 0);
      BinaryIo.writeInt(this.data, 50, 0);
   }

   /**
    * Re-encodes image as PNG in memory and reads it back, yielding whatever image type the PNG
    * reader produces; on an I/O or index error the input image is returned unchanged.
    */
   private static BufferedImage normalizeViaPng(BufferedImage image) {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      try {
         ImageIO.write(image, "png", buffer);
         buffer.write(0);
         buffer.write(0);
         buffer.write(0);
         buffer.write(0);
         return ImageIO.read(new ByteArrayInputStream(buffer.toByteArray()));
      } catch (IOException | IndexOutOfBoundsException e) {
         return image;
      }
   }

   /**
    * Parses a full BMP file: reads the header fields, stores the compression code in formatOut[0]
    * when given, and picks a decoder by compression: 0 for plain rows or palettes, 3 for explicit
    * channel masks, 4 and 5 for an embedded stream handed to ImageIO. Returns null for cases it
    * does not build.
    */
   private static BufferedImage decode(byte[] bmp, int[] formatOut) {
      int pixelOffset = BinaryIo.readInt(bmp, 10);
      int headerSize = BinaryIo.readInt(bmp, 14);

      int width;
      int height;
      int compression;
      int redMask;
      int greenMask;
      int blueMask;
      int alphaMask;
      int bitsPerPixel;
      // A 12-byte core header holds 16-bit width, height and bit count, and carries no compression
      // or masks.
      if (headerSize == 12) {
         width = BinaryIo.readShort(bmp, 18);
         height = BinaryIo.readShort(bmp, 20);
         bitsPerPixel = BinaryIo.readShort(bmp, 24);
         compression = 0;
         redMask = greenMask = blueMask = alphaMask = 0;
      } else {
         width = BinaryIo.readInt(bmp, 18);
         height = BinaryIo.readInt(bmp, 22);
         bitsPerPixel = BinaryIo.readShort(bmp, 28);
         compression = BinaryIo.readInt(bmp, 30);
         BinaryIo.readInt(bmp, 46);
         // Channel masks follow the 40-byte header at file offset 54 when the header is larger or
         // compression is 3; an alpha mask is read only from headers over 52 bytes.
         if (headerSize > 40 || compression == 3) {
            redMask = BinaryIo.readInt(bmp, 54);
            greenMask = BinaryIo.readInt(bmp, 58);
            blueMask = BinaryIo.readInt(bmp, 62);
            alphaMask = headerSize > 52 ? BinaryIo.readInt(bmp, 66) : 0;
         } else {
            redMask = greenMask = blueMask = alphaMask = 0;
         }
      }

      int absHeight = Math.abs(height);
      if (formatOut != null) {
         formatOut[0] = compression;
      }

      BufferedImage result = null;
      ColorModel colorModel = null;

      switch (compression) {
         case 0: {
            // Rows are padded to 4 bytes: 24 bits at width 10 gives 8 words, 32 bytes.
            int stride = ((bitsPerPixel * width + 31) / 32) << 2;
            byte[] paletteData;
            if (bitsPerPixel == 1) {
               paletteData = new byte[9];
               int dst = 0;
               // Palette entries are stored blue, green, red, reserved, and are reordered into RGB
               // triplets for IndexColorModel.
               for (int i = 0; i < 3; ++i) {
                  int src = headerSize + 14 + (i << 2);
                  paletteData[dst++] = bmp[src + 2];
                  paletteData[dst++] = bmp[src + 1];
                  paletteData[dst++] = bmp[src + 0];
               }
               colorModel = new IndexColorModel(bitsPerPixel, 2, paletteData, 0, false);
               result = decodeWithModel(colorModel, width, absHeight, bmp, pixelOffset, bitsPerPixel, stride);
            } else if (bitsPerPixel <= 8) {
               // Palette length is the gap between the header and the pixels: a 40-byte header
               // with pixels at 1078 gives (1078 - 54) / 4 = 256 entries.
               int entries = (pixelOffset - 14 - headerSize) / 4;
               paletteData = new byte[entries * 3 + 3];
               int dst = 0;
               for (int i = 0; i < entries; ++i) {
                  int src = headerSize + 14 + (i << 2);
                  paletteData[dst++] = bmp[src + 2];
                  paletteData[dst++] = bmp[src + 1];
                  paletteData[dst++] = bmp[src + 0];
               }
               colorModel = new IndexColorModel(bitsPerPixel, entries, paletteData, 0, false);
               result = decodeWithModel(colorModel, width, absHeight, bmp, pixelOffset, bitsPerPixel, stride);
            } else if (bitsPerPixel == 16) {
               // Uncompressed 16-bit rows use fixed five-bit red, green and blue fields with no
               // alpha.
               redMask = 31744;   // 0b0111_1100_0000_0000
               greenMask = 992;   // 0b0000_0011_1110_0000
               blueMask = 31;     // 0b0000_0000_0001_1111
               result = decodeDirect(width, height, bmp, pixelOffset, bitsPerPixel, redMask, greenMask, blueMask, alphaMask, stride);
            } else if (bitsPerPixel == 24) {
               // no image is built for 24-bit data here
               colorModel = new ComponentColorModel(ColorSpace.getInstance(1000), false, false, 1, 0);
               return result;
            } else {
               // Uncompressed 32-bit rows use fixed 8-bit red, green and blue masks; the top byte
               // of each pixel is ignored.
               redMask = 16711680;  // 0x00FF0000
               greenMask = 65280;   // 0x0000FF00
               blueMask = 255;      // 0x000000FF
               alphaMask = 0;
               result = decodeDirect(width, absHeight, bmp, pixelOffset, bitsPerPixel, redMask, greenMask, blueMask, alphaMask, stride);
            }
            // Every image built in this case goes through a PNG round trip before being returned.
            result = normalizeViaPng(result);
            break;
         }
         case 3: {
            int stride = ((bitsPerPixel * width + 31) / 32) << 2;
            result = decodeDirect(width, absHeight, bmp, pixelOffset, bitsPerPixel, redMask, greenMask, blueMask, alphaMask, stride);
            result = normalizeViaPng(result);
            break;
         }
         case 4:
         case 5:
            try {
               // The embedded stream starts at the pixel offset and runs to the end of the array;
               // a read failure leaves result null.
               result = ImageIO.read(new ByteArrayInputStream(bmp, pixelOffset, bmp.length - pixelOffset));
            } catch (IOException ignored) {
            }
            break;
         default:
            if (colorModel instanceof IndexColorModel) {
               result = normalizeViaPng(result);
            }
            break;
      }

      return result;
   }

   /**
    * Bytes that writeTo will emit, or 0 before any data exists.
    */
   public final int getSize() {
      return this.data == null?0:this.size;
   }

   /**
    * Copies the DIB portion, skipping the 14-byte file header, into outputA at startPosition and
    * returns the position just past it; without data nothing is copied and the position comes back
    * unchanged.
    */
   public final int writeTo(byte[] outputA, int startPosition) {
      if(this.data == null) {
         return startPosition;
      } else {
         byte[] source = this.data;
         int from = 14;
         int to = startPosition;
         int count = this.size;
         System.arraycopy(source, from, outputA, to, count);
         startPosition = startPosition + this.size;
         return startPosition;
      }
   }

   /**
    * Rebuilds a full BMP file from a DIB header at startPosition and dataStartPos pixel bytes at
    * pixelPos, and returns startPosition plus the resulting size. Inputs under 40 bytes clear the
    * object and return startPosition unchanged. Palette bytes are copied from right after the
    * header, and when pos shows fewer than a full palette, a grey ramp is written first.
    */
   public final int readFrom(byte[] input, int startPosition, int pos, int pixelPos, int dataStartPos) throws IOException {
      this.size = pixelPos + dataStartPos - startPosition;
      if (this.size < 40) {
         this.image = null;
         this.size = 0;
         return startPosition;
      }

      // Offsets are relative to the DIB start: bit count at 14, compression at 16 and colours-used
      // at 32.
      int bitCount = BinaryIo.readUnsignedShort(input, startPosition + 14);
      int dibHeaderSize = BinaryIo.readInt(input, startPosition);
      int compressionMethod = BinaryIo.readInt(input, startPosition + 16);
      int paletteSize;

      if (bitCount < 15) {
         int numColors = BinaryIo.readInt(input, startPosition + 32);
         // A colour count of 0 or above 2^bitCount means the full palette; at 8 bits that is 256
         // entries, 1024 bytes.
         if (numColors == 0 || numColors > 1 << bitCount) {
            numColors = 1 << bitCount;
         }
         paletteSize = numColors << 2;
      } else if (dibHeaderSize == 40 && compressionMethod == 3) {
         paletteSize = 12;
      } else {
         paletteSize = 0;
      }

      // When header, palette and pixels need more room than the computed size, size grows by the
      // shortfall so the palette fits.
      int extraData = (this.size - dibHeaderSize - dataStartPos) - paletteSize;
      if (extraData < 0) {
         this.size += -extraData;
      }

      int totalSize = this.size + 14;
      // Rounds the file length up to a multiple of 4: 1115 becomes (278 + 1) × 4 = 1116.
      if (totalSize % 4 != 0) {
         totalSize = (totalSize / 4 + 1) << 2;
      }

      this.data = new byte[totalSize];
      for (int i = 0; i < dibHeaderSize; ++i) {
         this.data[i + 14] = input[startPosition + i];
      }

      if (compressionMethod != 3) {
         // Colours-used is rewritten to the actual entry count so it agrees with the palette
         // length laid out here.
         BinaryIo.writeInt(this.data, 46, paletteSize >> 2);
      }

      int available = pos - dibHeaderSize;
      if (available < paletteSize) {
         // grey ramp for a palette that is not fully present
         for (int i = 0; i < paletteSize; i += 4) {
            // Grey levels run from 0 at the first entry to 255 at the last: for 1024 bytes, i =
            // 1020 gives 1020 × 255 / 1020 = 255.
            byte grayValue = (byte) (i * 255 / (paletteSize - 4));
            this.data[pos + 14 + i] = grayValue;
            this.data[pos + 14 + i + 1] = grayValue;
            this.data[pos + 14 + i + 2] = grayValue;
            this.data[pos + 14 + i + 3] = 0;
         }
      } else {
         available = paletteSize;
      }

      int mappingStart = 14 + dibHeaderSize;
      // Copies the available palette bytes over the start of the ramp, or the whole palette when
      // enough is present.
      for (int i = 0; i < available; ++i) {
         this.data[i + mappingStart] = input[i + startPosition + dibHeaderSize];
      }

      for (int i = 0; i < dataStartPos; ++i) {
         this.data[i + mappingStart + paletteSize] = input[pixelPos + i];
      }

      for (int i = this.size + 14; i < totalSize; ++i) {
         this.data[i] = 0;
      }

      this.data[0] = 'B';
      this.data[1] = 'M';
      BinaryIo.writeInt(this.data, 2, this.data.length);
      BinaryIo.writeInt(this.data, 6, 0);
      // Pixel data begins right after the file header, DIB header and palette.
      BinaryIo.writeInt(this.data, 10, mappingStart + paletteSize);

      return startPosition + this.size;
   }

   @Override
   public final boolean equals(Object other) {
      // Two instances match when their sizes agree and the first size bytes of their data arrays
      // are equal.
      if (other != null && other instanceof BmpImage) {
         BmpImage that = (BmpImage) other;
         if (this.size != that.size) {
            return false;
         } else {
            for (int idx = 0; idx < this.size; ++idx) {
               if (this.data[idx] != that.data[idx]) {
                  return false;
               }
            }
            return true;
         }
      } else {
         return false;
      }
   }

   public final void setImage(BufferedImage image) {
      this.image = image;
   }

   @Override
   public final int hashCode() {
      // Multiplier-31 hash over the same bytes equals compares, so equal instances hash equally.
      if (this.hashCache == 0) {
         int hash = 0;
         for (int i = 0; i < this.size; ++i) {
            hash = hash * 31 + this.data[i];
         }
         this.hashCache = hash;
      }
      return this.hashCache;
   }

   /**
    * Wraps length bytes of a DIB from input at offset into a full BMP file, zero-padding the array
    * and computing the pixel offset from the header's size, bit count and colours-used fields.
    * Lengths under 40 clear the object and copy nothing.
    */
   public final void load(byte[] input, int offset, int length, boolean isInflate) throws IOException {
      this.size = length;
      if (length < 40) {
         this.image = null;
         this.size = 0;
         return;
      }

      // Total length including the 14-byte file header
      int headerSize = this.size + 14;
      // Unaligned lengths round up with an extra word: 1115 becomes (278 + 2) × 4 = 1120.
      this.data = new byte[(headerSize % 4 != 0) ? (((headerSize / 4 + 2) << 2)) : headerSize];

      // Copy raw data
      for (int i = 0; i < this.size; ++i) {
         this.data[i + 14] = input[offset + i];
      }

      // Fill remaining buffer to 4-byte alignment
      for (int i = this.size + 14; i < this.data.length; ++i) {
         this.data[i] = 0;
      }

      // Write BMP file signature and total file size
      this.data[0] = (byte) 'B';
      this.data[1] = (byte) 'M';
      // The file-size field records the unpadded length, size + 14, not data.length.
      BinaryIo.writeInt(this.data, 2, this.size + 14);
      BinaryIo.writeInt(this.data, 6, 0); // Reserved

      // Determine offset to pixel data
      int pixelDataOffset = BinaryIo.readInt(input, offset);
      int colorCount = BinaryIo.readShort(input, offset + 14);
      int explicitColors = BinaryIo.readInt(input, offset + 32);
      // Palette entries: colours-used if non-zero, else 2^bitCount up to 8 bits; zero above 16
      // bits, and also above 8 bits when isInflate is set.
      int paletteEntries = (!isInflate || colorCount <= 8) && colorCount <= 16
              ? (explicitColors == 0 ? (colorCount <= 8 ? 1 << colorCount : 0) : explicitColors) : 0;

      // Entries take 4 bytes, or 2 when isInflate is set; a 40-byte header, 8 bits, no explicit
      // count and isInflate false gives 40 + 256 × 4 + 14 = 1078.
      int bytesPerPaletteEntry = !isInflate ? 4 : 2;
      int calculatedOffset = pixelDataOffset + paletteEntries * bytesPerPaletteEntry + 14;
      BinaryIo.writeInt(this.data, 10, calculatedOffset);
   }

   /**
    * Same value as getSize.
    */
   public final int getLength() {
      return this.data == null?0:this.size;
   }

   /**
    * Same copy as writeTo: the bytes after the file header, returning the advanced position.
    */
   public final int copyBytesTo(byte[] output, int writePos) {
      if(this.data == null) {
         return writePos;
      } else {
         System.arraycopy(this.data, 14, output, writePos, this.size);
         writePos += this.size;
         return writePos;
      }
   }

   /**
    * Parses a compact raw bitmap at startPos (16-bit width and height, a depth byte, then rows
    * padded to 2 bytes) into a BMP with 4-byte rows, and returns the bytes consumed. Returns 0
    * after clearing the object when fewer than 16 bytes are given, a field is negative, or the
    * rows would run past limit or the array end. writeInfoHeader and the row count use the cached
    * image, so an image must be set first.
    */
   public final int readRawImage(byte[] input, int startPos, int limit) throws BlockException {
      if(limit - startPos < 16) {
         this.image = null;
         this.size = 0;
         this.data = null;
         return 0;
      } else {
         int pos = startPos;
         BinaryIo.readShort(input, pos);
         pos += 2;
         int width = BinaryIo.readShort(input, pos);
         pos += 2;
         int height = BinaryIo.readShort(input, pos);
         pos += 2;
         BinaryIo.readShort(input, pos);
         pos += 2;
         ++pos;
         int bpp = input[pos++];
         int bitsPerRow = width * bpp;
         // Raw rows are padded to 16 bits: width 10 at 1 bit gives (10 + 15) / 16 = 1, so 2 bytes,
         // while fileStride below gives 4 bytes.
         int rawStride = (bitsPerRow + 15) / 16 << 1;
         if(width < 0 || height < 0 || bpp < 0
               || (long)rawStride * height > (long)Math.min(limit, input.length) - pos) {
            this.image = null;
            this.size = 0;
            this.data = null;
            return 0;
         }
         int fileStride = (bitsPerRow + 31) / 32 << 2;
         int paletteEntries = bpp < 16?2 << bpp:0;
         int paletteOffset = paletteEntries << 2;
         paletteOffset = 54 + paletteOffset;
         int bitmapSize = fileStride * height;
         this.data = new byte[paletteOffset + bitmapSize];
         this.size = this.data.length - 14;
         this.writeFileHeader(paletteOffset);
         this.writeInfoHeader(40, bpp, 0, bitmapSize, 0, 0);

         int imageHeight = Math.min(this.image.getHeight(), height);
         // Only rawStride bytes of each row are copied; the rest of each 4-byte-aligned row and
         // the palette area stay zero.
         for(int row = 0; row < imageHeight; ++row) {
            System.arraycopy(input, pos + rawStride * row, this.data, paletteOffset + fileStride * row, rawStride);
         }

         pos += rawStride * height;
         return pos - startPos;
      }
   }

   /**
    * Length writeRawImage will produce: a 10-byte header plus height rows of 16-bit-padded stride,
    * using the depth stored in data and the cached image's dimensions.
    */
   public final int estimateSize() {
      if(this.data == null) {
         return 0;
      } else {
         short bpp = BinaryIo.readShort(this.data, 28);
         int rawStride = (this.image.getWidth() * bpp + 15) / 16 << 1;
         return 10 + this.image.getHeight() * rawStride;
      }
   }

   /**
    * Writes the compact raw form that readRawImage parses: zero, width, height, raw stride, one
    * skipped byte and the depth byte, then each BMP row trimmed to rawStride bytes; returns the
    * position after the last row.
    */
   public final int writeRawImage(byte[] output, int pos) {
      BinaryIo.writeShort(output, pos, (short)0);
      pos += 2;
      BinaryIo.writeShort(output, pos, (short)this.image.getWidth());
      pos += 2;
      int height = this.image.getHeight();
      BinaryIo.writeShort(output, pos, (short)height);
      pos += 2;
      short bits = BinaryIo.readShort(this.data, 28);
      int rawStride = (this.image.getWidth() * bits + 15) / 16 << 1;
      BinaryIo.writeShort(output, pos, (short)rawStride);
      pos += 2;
      ++pos;
      output[pos] = (byte)bits;
      ++pos;
      int fileStride = (bits * this.image.getWidth() + 31) / 32 << 2;
      // getPixelOffset is relative to the DIB, so adding 14 gives the index into data.
      int pixelStart = this.getPixelOffset() + 14;

      for(int row = 0; row < height; ++row) {
         System.arraycopy(this.data, pixelStart + fileStride * row, output, pos + rawStride * row, rawStride);
      }

      return pos + rawStride * height;
   }

   /**
    * Pixel offset measured from the end of the file header, or 0 without data.
    */
   public final int getPixelOffset() {
      return this.data == null?0:BinaryIo.readInt(this.data, 10) - 14;
   }

   /**
    * Bytes from the first pixel to the end of the DIB: size minus the file-relative pixel offset,
    * plus 14.
    */
   public final int getTrailerSize() {
      if(this.data == null) {
         return 0;
      } else {
         int pixelOffset = BinaryIo.readInt(this.data, 10);
         return this.size - pixelOffset + 14;
      }
   }

   /**
    * Decodes data on first use, trying ImageIO and then the private decoder; exceptions are
    * swallowed, so null remains when both fail or when data is null.
    */
   public final BufferedImage getImage() {
      if(this.image == null) {
         try {
            this.image = ImageIO.read(new ByteArrayInputStream(this.data));
         } catch (Exception ignored) {
            ;
         }

         if(this.image == null) {
            try {
               this.image = decode(this.data, null);
            } catch (Exception ignored) {
               ;
            }
         }
      }

      return this.image;
   }
}
