package a.a.a.x5.b.a.decode2;

import app.dicom.reader.DicomParser;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import app.codec.syntax.TransferSyntax;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStreamPositionException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.io.files.Stream;

/**
 * Provides functionality for reading image data for a dicom strem.
 */
public abstract class ImageDecoder extends DisposableBase {
  /**
   * Indexed by frame number. It stays null until readPageTable runs, so decodeRegion and decode
   * depend on that call coming first. Each entry's data holds the decoded object for its frame.
   */
  protected PageEntry[] pages;

  protected DicomParser input;

  public ImageDecoder(DicomParser src) {
    super();
    this.input = src;
  }

  /**
   * Consumes four bytes. The result is a Java int, so a stored value at or above 2^31 comes back
   * negative and keeps that sign when callers add it to a long.
   */
  protected static int readUInt32(Stream source) {
    byte[] buffer = new byte[4];
    source.read(buffer, 0, 4);
    return ByteConverter.readInteger(buffer, 0);
  }

  /**
   * Factory method for creating an instance of ImageDecoder for reading a specific
   * frame encoding type.
   * @param src Dicom stream parser.
   * @return An instance of ImageDecoder or one of its subclasses.
   */
  public static ImageDecoder create(DicomParser src) {
    TransferSyntax ts = src.getTransferSyntax();

    // Only codes 0 to 3 have a decoder. Any other code throws UnsupportedFormatException, and the
    // message names the syntax by its description.
    switch (ts.getCode()) {
      case 0:
        return new StripImageDecoder(src);
      case 1:
        return new RawDecoder(src);
      case 2:
        return new ChunkedDecoder(src);
      case 3:
        return new TiledImageDecoder(src);
      default:
        throw new UnsupportedFormatException(StringUtils2.formatMessage("This format:'{0}', is not supported", ts.getDescription()));
    }
  }

  /**
   * The offset is relative to the current position. A target exactly at the stream length is
   * accepted, and anything past it throws.
   */
  protected static void seekRelative(long offset, Stream stream) {
    long absoluteOffset = stream.getPosition() + offset;

    if (absoluteOffset <= stream.getLength()) {
      stream.setPosition(absoluteOffset);
    } else {
      throw new InvalidStreamPositionException("The stream position out of range.");
    }
  }

  /**
   * Decodes a region.
   * @param rect Region of interest.
   * @param page Frame Number.
   * @param loader This object's Pixeloader property.
   */
  protected abstract void decodePixels(IntRect rect, int page, RowWriter loader);

  /**
   * Initializes the module to be able to read specific content.
   * @param rect Region of interest.
   * @param page Frame Number.
   * @param pixelLoader A DicomPixelLoader for reading back Row data.
   * @param rawDataLoader A DicomPixelLoader for reading back uncompressed Row data.
   */
  public void decode(IntRect rect, int page, RowWriter pixelLoader, ByteRectVisitor rawDataLoader) {
    // Only the loader for the chosen path is checked, so the other loader may be null. The callee
    // receives rect.copy() rather than rect.
    if (supportsRawData()) {
      if (rawDataLoader == null) {
        throw new NullArgumentException("rawDataLoader");
      }
      decodeRaw(rect.copy(), page, rawDataLoader);
    } else {
      if (pixelLoader == null) {
        throw new NullArgumentException("pixelLoader");
      }
      decodePixels(rect.copy(), page, pixelLoader);
    }
  }

  protected abstract void decodeRaw(IntRect rect, int page, ByteRectVisitor rawDataLoader);

  /**
   * Initializes the module to be able to read specific content from a frame.
   * @param src Dicom stream parser.
   * @param page Frame Number.
   * @param trsfContext Context for the TransformationEngine.
   */
  public abstract void decodeRegion(Stream src, int page, ContentState trsfContext);

  /**
   * The default of false routes decode to decodePixels. A subclass that returns true must give
   * decodeRaw a real body.
   */
  public boolean supportsRawData() {
    return false;
  }

  /**
   * Reads the page table.
   * @param defaultStream Default stream to read the Dicom data from.
   */
  public abstract void readPageTable(Stream defaultStream);

  /**
   * Disposes any unmanaged or potentially unmanaged resources.
   */
  @Override
  protected void disposeUnmanaged() {
    // Page data may be a RasterImage or an array of Disposable2. Images are disposed only when
    // their memory usage is 512, and null array items are skipped.
    if (pages != null) {
      for (PageEntry page : pages) {
        if (page == null) {
          continue;
        }
        RasterImage decoder = ValueConverter.castTo(page.getData(), RasterImage.class);
        if ((decoder != null) && (decoder.getMemoryUsage() == 512L)) {
          decoder.dispose();
        }
        Disposable2[] arr = ValueConverter.castTo(page.getData(), Disposable2[].class);
        if (arr != null) {
          for (Disposable2 item : arr) {
            if (item != null) {
              item.dispose();
            }
          }
        }
      }
    }
    super.disposeUnmanaged();
  }
}
