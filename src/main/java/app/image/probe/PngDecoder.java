/*
 * Decodes a PNG chunk by chunk after checking the 8-byte signature. Each chunk is read under a
 * global lock. Its contents are copied into a CodingParams (header fields, palette, transparency,
 * a ShortValueChunk color, resolution, XMP and a name), and binary data chunks are added to a
 * list. When the ending EmptyChunk arrives, a PngImage is built around a decoder that takes the
 * params and the collected chunks; if the stream ends first, null is returned.
 */
package app.image.probe;

import a.a.a.x5.b.a.alloc.SimpleSlot;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chunk.BinaryDataChunk;
import app.chunk.Chunk;
import app.chunk.EmptyChunk;
import app.chunk.HeaderChunk;
import app.chunk.PaletteChunk;
import app.chunk.PixelInfoChunk;
import app.chunk.RawDataChunk;
import app.chunk.ShortValueChunk;
import app.chunk.TripleIntChunk;
import app.chunk.XmpChunk;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.EncodeException;
import a.a.a.x5.image.PngImage;
import app.imaging.Color2;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.chunk2.ChunkReader;
import app.png.signature.PngSignature;
import app.convert.ArgumentOutOfRangeException;
import j2k.header.BigEndianStream;
import j2k.header.CodingParams;
import xmp.core.parse.XmpParser;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;

public class PngDecoder
  extends SimpleSlot
  implements ImageFactory
{
  /**
   * Static, so readChunk calls are serialized across every PngDecoder instance.
   */
  public static final Object lock = new Object();
  
  /**
   * Reads 8 bytes from the current position and advances it, so the caller must position the
   * stream first. All 8 bytes are compared without stopping early, and a short read leaves zeros
   * that are compared too.
   */
  public static boolean hasPngSignature(SeekableStream paramSeekableStream)
  {
    byte[] arrayOfByte = new byte[8];
    paramSeekableStream.read(arrayOfByte, 0, 8);
    byte[] arrayOfByte2 = PngSignature.getBytes();
    int i = 1;
    for (int j = 0; j < 8; j++) {
      if (arrayOfByte[j] != arrayOfByte2[j]) {
        i = 0;
      }
    }
    return i != 0;
  }
  
  @Override
  public RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    // The signature check starts from the current position, so the stream is rewound first.
    paramSeekableStream.rewind();
    if (!hasPngSignature(paramSeekableStream)) {
      throw new XmpIoException("Not a valid png image.");
    }
    BigEndianStream localBigEndianStream = new BigEndianStream(paramSeekableStream.getStream());
    GrowableList<BinaryDataChunk> localGrowableList = new GrowableList<>();
    CodingParams localCodingParams = new CodingParams();
    PaletteChunk localPaletteChunk = null;
    // The checks below are independent ifs, not else-ifs, so a chunk object that matches several
    // types feeds each of them.
    while (paramSeekableStream.getPosition() < paramSeekableStream.getLength())
    {
      a.a.a.x5.b.a.chunk2.Chunk localChunk1;
      synchronized (lock)
      {
        localChunk1 = ChunkReader.readChunk(localBigEndianStream);
      }
      if (localChunk1 != null)
      {
        Chunk localChunk2 = localChunk1.read(localBigEndianStream, paramContentState);
        if (localChunk2 != null)
        {
          if ((localChunk2 instanceof HeaderChunk))
          {
            HeaderChunk localHeaderChunk = (HeaderChunk)localChunk2;
            localCodingParams.setColorSpace(localHeaderChunk.getFlags());
            localCodingParams.setBitDepth(localHeaderChunk.getKind());
            localCodingParams.setLength(localHeaderChunk.getWidth());
            localCodingParams.setOffset(localHeaderChunk.getHeight());
            localCodingParams.setFlags(localHeaderChunk.getFormat());
          }
          if ((localChunk2 instanceof PaletteChunk))
          {
            localPaletteChunk = (PaletteChunk)localChunk2;
            localCodingParams.setHeader(localPaletteChunk.getPalette());
          }
          // Read after the header and palette steps above, so a header chunk earlier in the stream
          // decides how later transparency chunks are read.
          int i = localCodingParams.getColorSpace();
          boolean bool2 = localChunk2 instanceof RawDataChunk;
          // Color type 3 alpha applies only when a palette chunk came first; if every alpha byte
          // is 255, the palette is left untouched.
          if ((bool2) && (i == 3) && (localPaletteChunk != null))
          {
            byte[] arrayOfByte1 = ((RawDataChunk)localChunk2).getData();
            boolean bool1 = false;
            for (int n : arrayOfByte1) {
              if ((n & 0xFF) != 255) {
                bool1 = true;
              }
            }
            if (bool1) {
              localCodingParams.setHeader(localPaletteChunk.applyBytes(arrayOfByte1));
            }
          }
          // For color type 0 the chunk must be 2 bytes, one 16-bit gray level; for type 2 it must
          // be 6 bytes, three 16-bit samples. Any other length throws.
          if ((bool2) && ((i == 0) || (i == 2)))
          {
            RawDataChunk localRawDataChunk = (RawDataChunk)localChunk2;
            localCodingParams.setMarked(true);
            Color2 localColor2;
            if (i != 0)
            {
              if (i != 2) {
                throw new ArgumentOutOfRangeException();
              }
              byte[] arrayOfByte2 = localRawDataChunk.getData();
              if (arrayOfByte2.length != 6) {
                throw new XmpBaseException(StringUtils2.EMPTY, new EncodeException("Corrupt transparency chunk."));
              }
              // Bytes 00 FF 00 80 00 10 give red 255, green 128 and blue 16; i1 holds the high
              // byte of blue.
              int k = (arrayOfByte2[0] & 0xFF) << 8 | arrayOfByte2[1] & 0xFF;
              int m = (arrayOfByte2[2] & 0xFF) << 8 | arrayOfByte2[3] & 0xFF;
              int i1 = (arrayOfByte2[4] & 0xFF) << 8;
              localColor2 = Color2.fromRgb(k, m, arrayOfByte2[5] & 0xFF | i1);
            }
            else
            {
              byte[] arrayOfByte2 = localRawDataChunk.getData();
              if (arrayOfByte2.length != 2) {
                throw new XmpBaseException(StringUtils2.EMPTY, new EncodeException("Corrupt transparency chunk."));
              }
              // Bytes 01 00 give gray 256 for all three channels.
              int j = (arrayOfByte2[0] & 0xFF) << 8 | arrayOfByte2[1] & 0xFF;
              localColor2 = Color2.fromRgb(j, j, j);
            }
            localCodingParams.copyBufferTo(localColor2);
          }
          if ((localChunk2 instanceof ShortValueChunk))
          {
            ShortValueChunk localShortValueChunk = (ShortValueChunk)localChunk2;
            localCodingParams.setInitialized(true);
            localCodingParams.copyTitleTo(Color2.fromArgb(localShortValueChunk.getValue()));
          }
          if (ValueConverter.isInstanceOfType(localChunk2, TripleIntChunk.class))
          {
            TripleIntChunk localTripleIntChunk = ValueConverter.coerce(localChunk2, TripleIntChunk.class);
            // 2835 pixels per meter divided by 39.3701 is about 72.01, which rint rounds to 72.
            localCodingParams.setLocked(true);
            // Pixels per meter to pixels per inch.
            localCodingParams.setRate(MathOps.rint(localTripleIntChunk.getFirst() / 39.3701));
            localCodingParams.setRatio(MathOps.rint(localTripleIntChunk.getSecond() / 39.3701));
          }
          if (ValueConverter.isInstanceOfType(localChunk2, XmpChunk.class))
          {
            XmpChunk localXmpChunk = ValueConverter.coerce(localChunk2, XmpChunk.class);
            localCodingParams.setStream(new XmpParser(localXmpChunk.getKeyword()).parse());
          }
          if (ValueConverter.isInstanceOfType(localChunk2, PixelInfoChunk.class))
          {
            PixelInfoChunk localPixelInfoChunk = ValueConverter.coerce(localChunk2, PixelInfoChunk.class);
            localCodingParams.setName(localPixelInfoChunk.getInfo().format("G"));
          }
          if ((localChunk2 instanceof BinaryDataChunk)) {
            localGrowableList.add((BinaryDataChunk)localChunk2);
          }
          // The first EmptyChunk ends decoding, and nothing after it is read.
          if ((localChunk2 instanceof EmptyChunk))
          {
            // getValue comes from SimpleSlot and is passed to the pixel decoder together with the
            // chunks collected so far.
            PngImage localPngImage = PngImage.wrap(localCodingParams, new app.png.decode.PngDecoder(localCodingParams, localGrowableList, paramContentState, getValue()));
            localPngImage.setImage(localCodingParams);
            return localPngImage;
          }
        }
      }
      else
      {
        // When readChunk returns null, reads a 4-byte length and seeks forward by length plus 8
        // from the current position (origin 1). A length of 13 skips 21 bytes.
        localBigEndianStream.seek(localBigEndianStream.readInt() + 8, 1);
      }
    }
    // Reached when the stream ends before an EmptyChunk.
    return null;
  }
}
