/*
 * Builds each frame's image with the factory registered under tag 8, reading straight from the
 * source stream instead of a buffered copy. readPageTable fills pages with offsets, decodeRegion
 * stores one page's image, retrying with photometric-based attributes when the first attempt
 * throws JpegColorModelException, and decodePixels renders only images reporting 8.
 */
package a.a.a.x5.b.a.decode2;

import app.dicom.reader.DicomParser;
import xmp.error.XmpNotSupportedException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
// the registry entry type is app.imaging.ImageDecoder (this package has its own ImageDecoder base)
import app.imaging.HandlerRegistry;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import image.jpeg.JpegColorModelException;
import a.a.a.x5.b.a.slots.SlotTable;
import app.geometry.util.EvaluationGuard;
import app.geometry.util.StreamRegistry;
import app.io.files.Stream;

public class RawDecoder extends ImageDecoder {
  static {
    ValueConverter.registerFactory(PageEntry.class, new PageEntryFactory());
  }

  public RawDecoder(DicomParser src) {
    super(src);
  }

  @Override
  protected final void decodePixels(IntRect rect, int page, RowWriter loader) {
    // загрузка
    RasterImageBase decoder = ValueConverter.castTo(pages[page].getData(), RasterImageBase.class);
    if ((decoder == null) || (decoder.getMemoryUsage() != 8L)) {
      throw new XmpNotSupportedException("The Decoder data is missing");
    }
    EvaluationGuard.evaluate(decoder, rect, loader);
  }

  @Override
  protected final void decodeRaw(IntRect rect, int page, ByteRectVisitor loader) {
    throw new NotSupportedException();
  }

  @Override
  public void decodeRegion(Stream src, int page, ContentState trsfContext) {
    src.setPosition(0L);

    // Same layout as the chunked decoder: an absolute seek to the page offset plus 4, then a
    // discarded 4-byte value.
    seekRelative((pages[page].getOffset()) + 4L, src);

    readUInt32(src);

    // Built over src itself, so the image reads from the caller's stream starting 8 bytes after
    // the page offset.
    SeekableStream sregion = new SeekableStream(src);
    app.imaging.ImageDecoder decoder = HandlerRegistry.findByTag(8L);

    try {
      try {
        pages[page].setData(decoder.getFactory().createImage(sregion, null));
      } catch (JpegColorModelException e) {
        // The retry picks a size from the photometric value: RGB gives 4, MONOCHROME2 gives 0 and
        // YBR_PARTIAL_420 gives 1; any other value leaves the size unset here.
        SlotTable attrs = new SlotTable();
        // correct the context parameters
        String photometric = input.getPhotometric();

        if ("RGB".equals(photometric)) {
          attrs.setSize(4);
        } else if ("MONOCHROME2".equals(photometric)) {
          attrs.setSize(0);
        } else if ("YBR_PARTIAL_420".equals(photometric)) {
          attrs.setSize(1);
        }
        pages[page].setData(decoder.getFactory().createImage(sregion, attrs));
      }
    } catch (Throwable ex) {
      // the stream stays with the decoded page unless decoding failed
      StreamRegistry.releaseStream(sregion);
      // The page data stays unchanged when both attempts fail, and the original throwable reaches
      // the caller.
      throw ex;
    }
  }

  @Override
  public void readPageTable(Stream defaultStream) {
    Stream src = defaultStream;

    src.setPosition(0L);

    long pos = (input.getPixelDataOffset()) + 4;
    seekRelative(pos, src);

    // A plain array, so slots the offset table does not reach stay null.
    pages = new PageEntry[((input.getFrameCount()) == 0) ? 1 : input.getFrameCount()];

    long lastPosition = ((src.getPosition()) + 4L) + readUInt32(src);

    if ((pages.length) == 1) {
      PageEntry po = new PageEntry();
      po.setOffset(lastPosition);

      pages[0] = po;
      return;
    }

    for (int i = 0; ((src.getPosition()) < lastPosition) && ((src.getPosition()) < (src.getLength())); ++i) {
      long off = (readUInt32(src)) + lastPosition;

      PageEntry t = new PageEntry();
      t.setOffset(off);

      if (i >= (pages.length)) {
        throw new ArgumentOutOfRangeException("Page index out of range.");
      }

      // Unlike the chunked decoder, the new entry itself is stored rather than copied into an
      // existing one.
      pages[i] = t;
    }
  }

  @Override
  protected final void disposeUnmanaged() {
    if (pages != null) {
      for (int i = 0; i < (pages.length); ++i) {
        // Disposes any image in a page whatever its getMemoryUsage, skipping null slots, before
        // the base cleanup runs.
        RasterImageBase img = (pages[i] == null) ? null : ValueConverter.castTo(pages[i].getData(), RasterImageBase.class);
        if (img != null) {
          img.dispose();
        }
      }
    }
    super.disposeUnmanaged();
  }
}
