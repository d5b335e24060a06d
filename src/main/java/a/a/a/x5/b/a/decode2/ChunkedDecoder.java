/*
 * Copies a frame's bytes into a memory buffer and builds an image from it with the factory
 * registered under tag 512. readPageTable must run first to fill pages with frame offsets;
 * decodeRegion then buffers, builds and stores one page's image, which decodePixels renders and
 * disposeUnmanaged releases.
 */
package a.a.a.x5.b.a.decode2;

import app.dicom.reader.DicomParser;
import xmp.error.XmpNotSupportedException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.HandlerRegistry;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.geometry.util.BufferAllocator;
import app.geometry.util.EvaluationGuard;
import app.io.files.Stream;

public class ChunkedDecoder extends ImageDecoder {
  public ChunkedDecoder(DicomParser src) {
    super(src);
  }

  @Override
  protected final void decodePixels(IntRect rect, int page, RowWriter loader) {
    // загрузка
    RasterImageBase decoder = ValueConverter.castTo(pages[page].getData(), RasterImageBase.class);
    // Fails for a page that decodeRegion has not filled, or whose data is not an image reporting
    // 512 from getMemoryUsage.
    if ((decoder == null) || (decoder.getMemoryUsage() != 512L)) {
      throw new XmpNotSupportedException("The Decoder data is missing");
    }
    EvaluationGuard.evaluate(decoder, rect, loader);
  }

  @Override
  protected final void decodeRaw(IntRect rect, int page, ByteRectVisitor loader) {
    // Unreached through decode, since supportsRawData stays false and decode then calls
    // decodePixels.
    throw new NotSupportedException();
  }

  @Override
  public void decodeRegion(Stream src, int page, ContentState trsfContext) {
    // seekRelative adds to the current position, so resetting to 0 first makes the page offset
    // absolute.
    src.setPosition(0L);

    PageEntry entry = pages[page];

    seekRelative((entry.getOffset()) + 4L, src);

    // The value is discarded; it only moves the position, so copying starts 8 bytes after the page
    // offset.
    readUInt32(src);

    long length = (src.getLength()) - (src.getPosition());

    SeekableStream ms = BufferAllocator.allocate(length);

    long readTo = src.getPosition() + length;

    readTo = (readTo >= (src.getLength())) ? src.getLength() : readTo;

    int bufferSize = 1024;
    long tileSize = bufferSize;
    byte[] buf = new byte[bufferSize];

    while ((src.getPosition()) < readTo) {
      // With a 5000-byte stream and copying from 1008, length is 3992: 1024-byte reads reach 3056,
      // then 4080 >= 3992 sets tileSize to the remaining 1944 and the loop ends at 5000.
      if ((src.getPosition()) + tileSize >= length) {
        tileSize = readTo - (src.getPosition());
      }

      if (tileSize != (buf.length)) {
        buf = new byte[((int) (tileSize))];
      }

      src.read(buf, 0, buf.length);
      ms.write(buf, 0, buf.length);
    }

    RasterImageBase imgBase = ((RasterImageBase) (HandlerRegistry.findByTag(512L).getFactory().createImage(ms, new ContentState())));

    imgBase.setStream(ms);

    // Releases the page's earlier data before replacing it, so a repeated call for the same page
    // keeps no old image.
    Disposable2 disposable = ValueConverter.castTo(pages[page].getData(), Disposable2.class);
    if (disposable != null) {
      disposable.dispose();
    }
    entry.setData(imgBase);
  }

  @Override
  public void readPageTable(Stream defaultStream) {
    Stream src = defaultStream;

    src.setPosition(0L);

    long pos = (input.getPixelDataOffset()) + 4;
    seekRelative(pos, src);

    // A frame count of 0 still yields one page; copyInto below writes into existing entries, so
    // every slot must hold a PageEntry.
    pages = ((PageEntry[]) (SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(PageEntry.class), (((input.getFrameCount()) == 0) ? 1 : input.getFrameCount())))));

    // getPosition is read before the length value, so +4 skips the length field itself: at
    // position 200 with length 16, lastPosition is 220, and each offset is relative to it.
    long lastPosition = ((src.getPosition()) + 4L) + readUInt32(src);

    if ((pages.length) == 1) {
      PageEntry po = new PageEntry();
      po.setOffset(lastPosition);

      po.copyInto(pages[0]);
      return;
    }

    for (int i = 0; ((src.getPosition()) < lastPosition) && ((src.getPosition()) < (src.getLength())); ++i) {
      long off = (readUInt32(src)) + lastPosition;

      PageEntry t = new PageEntry();
      t.setOffset(off);

      // More offsets than pages throw; fewer leave the later slots unchanged.
      if (i >= (pages.length)) {
        throw new ArgumentOutOfRangeException("Page index out of range.");
      }

      t.copyInto(pages[i]);
    }
  }

  @Override
  protected final void disposeUnmanaged() {
    if (pages != null) {
      for (int i = 0; i < (pages.length); ++i) {
        RasterImage img = ValueConverter.castTo(pages[i].getData(), RasterImage.class);
        if ((img != null) && ((img.getMemoryUsage()) == 512L)) {
          img.dispose();
        }
      }
    }
    super.disposeUnmanaged();
  }
}
