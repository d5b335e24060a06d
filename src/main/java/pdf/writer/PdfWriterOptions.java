package pdf.writer;

import app.convert.ArgumentException;
import com.docengine.sdk.platform.graphics.engine.model.ColorSpace;
import app.draw.style.Color2;

/**
 * Specifies additional generated PDF document settings.
 */
public class PdfWriterOptions {
  /**
   * Text compression.
   */
  private int textCompression;

  /**
   * Image compression.
   */
  private int imageCompression;

  /**
   * Image quality.
   */
  private int imageQuality;

  /**
   * JPEG quality.
   */
  private int jpegQuality;

  /**
   * Compression level.
   */
  private int compressionLevel;

  /**
   * Compliance level.
   */
  private int complianceLevel;

  /**
   * Scale factor.
   */
  private int scaleFactor;

  /**
   * Color space.
   */
  private ColorSpace colorSpace;

  /**
   * Font cache.
   */
  private IntWrapper fontCache;

  /**
   * Linearization mode.
   */
  private boolean linearized;

  /**
   * Cache flag.
   */
  private boolean cachingEnabled;

  /**
   * Default font color.
   */
  private Color2 defaultFont;

  /**
   * Flatten forms flag.
   */
  private boolean flattenForms;

  /**
   * Output buffer size.
   */
  private long bufferSize;

  /**
   * Stored image settings.
   */
  private NameTable imageOptions;

  /**
   * PDF version.
   */
  private int pdfVersion;

  /**
   * Document encryption settings.
   */
  private ContentStub encryption;

  /**
   * Options the writers read that nothing sets yet; each keeps its default: no transparent color
   * replacement, no forced image conversion, no page count or page limit for destinations, and no
   * error handler (errors are thrown).
   */
  private boolean transparentColorReplaced;
  private Color2 transparentColor;
  private boolean forceImageConversion;
  private int pageCount;
  private int pageLimit;
  private RenderErrorHandler errorHandler;

  /**
   * Creates new object instance.
   */
  public PdfWriterOptions() {
    // Fields not set here keep Java defaults: zero for imageQuality, compressionLevel and
    // scaleFactor, false for linearized and cachingEnabled, and null for colorSpace and
    // encryption. complianceLevel 0 means not PDF/A.
    this.textCompression = 3;
    this.imageCompression = 0;
    this.jpegQuality = 95;
    this.complianceLevel = 0;
    this.fontCache = new IntWrapper();
    this.imageOptions = new NameTable();
    this.pdfVersion = 2;
    this.defaultFont = Color2.paletteColor141;
    this.flattenForms = false;
    this.bufferSize = 8;
  }

  /**
   * <summary>
   * Validates document compression and encryption settings.
   * </summary>
   * <exception cref="ArgumentException">
   * Unable to satisfy document compression and/or encryption settings.
   * </exception>
   */
  public void validate() {
    // These checks apply only when isPdfA holds. Encryption, text compression 2 and image
    // compression 4 or 5 are rejected together with PDF/A.
    if (this.isPdfA()) {
      if (this.hasEncryption())
        throw new ArgumentException(
                "You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");

      if (this.textCompression == 2)
        throw new ArgumentException(
                "LZW text compression algorithm does not conforms with PDF/A standard.");

      if (this.imageCompression == 4 || this.imageCompression == 5)
        throw new ArgumentException(
                "LZW image compression algorithms does not conforms with PDF/A standard.");
    }

    if (this.encryption != null) {
      throw null;
    }
  }

  /**
   * <summary>
   * Gets the font cache settings.
   * </summary>
   */
  public IntWrapper getFontCache() {
    // Returns the held wrapper itself, so callers changing it affect these options.
    return this.fontCache;
  }

  /**
   * <summary>
   * Gets a value indicating whether to generate PDF/A compliant PDF document.
   * </summary>
   */
  public boolean isPdfA() {
    // Only 1 and 2 count as PDF/A. XmpMetadata maps them to conformance A and B.
    return this.complianceLevel == 1 || this.complianceLevel == 2;
  }

  /**
   * <summary>
   * Gets the PDF document encryption options.
   * </summary>
   */
  public ContentStub getEncryption() {
    return this.encryption;
  }

  /**
   * <summary>
   * Gets a value indicating whether document encryption is enabled.
   * </summary>
   */
  final boolean hasEncryption() {
    // Encryption is on exactly when an encryption object is set.
    return this.encryption != null;
  }

  /**
   * <summary>
   * Gets the default font color.
   * </summary>
   */
  public Color2 getDefaultFont() {
    return this.defaultFont;
  }

  /**
   * <summary>
   * Gets value indicating whether document form fields are flattened to
   * a static content.
   * </summary>
   */
  public boolean isFlattenForms() {
    return this.flattenForms;
  }

  /**
   * <summary>
   * Gets a value indicating whether to utilize content cache.
   * </summary>
   */
  public boolean isCachingEnabled() {
    return this.cachingEnabled;
  }

  /**
   * <summary>
   * Gets the image caching options.
   * </summary>
   */
  public NameTable getImageOptions() {
    return this.imageOptions;
  }

  /**
   * <summary> Gets the PDF version to use. </summary>
   */
  public int getPdfVersion() {
    return this.pdfVersion;
  }

  /**
   * <summary>
   * Gets the PDF color space type.
   * </summary>
   */
  public ColorSpace getColorSpace() {
    return this.colorSpace;
  }

  /**
   * <summary>
   * Gets the compression level.
   * </summary>
   */
  public int getCompressionLevel() {
    return this.compressionLevel;
  }

  /**
   * <summary>
   * Gets optional PDF writer stream buffer size.
   * </summary>
   */
  public long getBufferSize() {
    return this.bufferSize;
  }

  /**
   * Gets the image quality.
   */
  public int getImageQuality() {
    return this.imageQuality;
  }

  /**
   * Gets the scale factor.
   */
  public int getScaleFactor() {
    return this.scaleFactor;
  }

  /**
   * Gets text compression.
   */
  public int getTextCompression() {
    return this.textCompression;
  }

  /**
   * Gets the image compression algorithm.
   */
  public int getImageCompression() {
    return this.imageCompression;
  }

  /**
   * Gets the JPEG quality.
   */
  public int getJpegQuality() {
    return this.jpegQuality;
  }

  /**
   * Gets the linearization flag.
   */
  public boolean isLinearized() {
    return this.linearized;
  }

  /**
   * <summary>
   * Gets PDF/A compliance level.
   * </summary>
   */
  public int getComplianceLevel() {
    return complianceLevel;
  }

  public boolean isTransparentColorReplaced() {
    return this.transparentColorReplaced;
  }

  public Color2 getTransparentColor() {
    return this.transparentColor;
  }

  public boolean isForceImageConversion() {
    return this.forceImageConversion;
  }

  public int getPageCount() {
    return this.pageCount;
  }

  public int getPageLimit() {
    return this.pageLimit;
  }

  public RenderErrorHandler getErrorHandler() {
    return this.errorHandler;
  }
}
