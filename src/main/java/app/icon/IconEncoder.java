package app.icon;

import app.debug.Log2;
import app.image.header.ImageHeader;
import app.image.header.PaletteImage;
import app.imaging.RasterImage;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.protocol.records.MetricsHeader;
import app.protocol.records.ResponseFrame;
import bmp.codec.BmpFileHeader;

public final class IconEncoder {
   public static short encodeBitDepth(int bitDepth) {
      short result;
      switch(bitDepth) {
      case 1:
         result = 1;
         break;
      case 4:
         result = 4;
         break;
      case 8:
         result = 8;
         break;
      case 16:
         result = 16;
         break;
      case 24:
         result = 24;
         break;
      default:
         result = 32;
      }

      return result;
   }

   public static byte[] serializeEntry(ResponseFrame frame) {
      if (frame.getContext() != null) {
         return frame.getContext().toByteArray();
      } else {
         int payloadLength;
         if (frame.getPayload() != null) {
            payloadLength = frame.getPayload().length;
         } else {
            payloadLength = 0;
         }

         // 14 is the size of the BMP file header
         int totalSize = frame.getHeader().getSize() + '\u000e' + payloadLength + frame.getSignature().length;
         byte[] buffer = new byte[totalSize];
         Stream stream = new ByteArraySource(buffer);

         try {
            BinaryWriter writer = new BinaryWriter(stream);

            try {
               BmpFileHeader fileHeader = new BmpFileHeader();
               fileHeader.setImageSize(totalSize);
               fileHeader.setDataOffset(frame.getHeader().getSize() + '\u000e' + payloadLength);
               fileHeader.writeTo(writer);
               frame.getHeader().writeTo(writer);
               if (payloadLength > 0) {
                  writer.writeBytes(frame.getPayload());
               }

               writer.writeBytes(frame.getSignature());
            } finally {
               writer.dispose();
            }

            return buffer;
         } finally {
            stream.dispose();
         }
      }
   }

   private static byte[] packPixels(int[] pixels, boolean dropAlpha) {
      byte[] result = new byte[pixels.length << 2];
      int offset = 0;
      int[] values = pixels;
      int index = 0;
      int count = pixels.length;

      while(index < count) {
         int pixel = values[index];
         int secondOffset = offset + 1;
         result[offset] = (byte)pixel;
         int thirdOffset = secondOffset + 1;
         result[secondOffset] = (byte)(pixel >> 8);
         offset = thirdOffset + 1;
         result[thirdOffset] = (byte)(pixel >> 16);
         int nextOffset = offset + 1;
         int alpha;
         if (dropAlpha) {
            alpha = 0;
         } else {
            alpha = pixel >>> 24;
         }

         result[offset] = (byte)alpha;
         ++index;
         offset = nextOffset;
      }

      return result;
   }

   public static void writeImage(ResponseFrame frame) {
      Stream stream = frame.getContext();
      stream.seek(0L, 0);
      PaletteImage image = (PaletteImage)RasterImage.openStreamAtStart(stream);

      int payloadLength;
      try {
         MetricsHeader metrics = new MetricsHeader();
         ImageHeader header = image.getHeader();
         metrics.setBitCount(encodeBitDepth(header.getDepth() & '\uffff'));
         metrics.setAlpha((int)header.getExtent());
         metrics.setBeta((int)header.getLimit());
         metrics.setGamma((int)header.getKind());
         metrics.setDelta(image.getHeight());
         metrics.setZeta(image.getWidth());
         metrics.setEpsilon((int)header.getReserved());
         metrics.setPlanes((short)1);
         metrics.setCompression((int)header.getKind());
         metrics.setEta(header.getRank());
         metrics.setTheta(header.getBounds());
         frame.setHeader(metrics);
         if (image.getStreamLength() != 3L && image.getStreamLength() != 6L) {
            if (image.getColorSpace() == null) {
               payloadLength = 0;
            } else {
               frame.setPayload(packPixels(image.getColorSpace().getBreaks(), true));
               payloadLength = 0 + frame.getPayload().length;
            }
         } else {
            Log2.requireTrue(image.getHeader().getComponents() != null);
            frame.setPayload(packPixels(image.getHeader().getComponents(), false));
            payloadLength = 0 + frame.getPayload().length;
         }
      } catch (Throwable error) {
         if (image != null) {
            image.dispose();
         }

         throw error;
      }

      image.dispose();
      stream.seek((long)(frame.getHeader().getSize() + '\u000e' + payloadLength), 0);
      int remaining = (int)(stream.getLength() - stream.getPosition());
      byte[] signature = new byte[remaining];
      stream.read(signature, 0, remaining);
      frame.setSignature(signature);
   }
}
