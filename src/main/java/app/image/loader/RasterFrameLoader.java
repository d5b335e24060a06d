package app.image.loader;

import app.buffer.TargetBuffer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.core.DataLoader;
import app.core.DataSink;
import app.core.LoadContext;
import app.bmp.PixelFormat;
import app.core.PixelSink;
import app.imaging.RasterImage;
import app.core.Region;
import app.core.Size;
import app.buffer.EncodeContext;
import app.encode.EncodeOptions;
import app.convert.ImagingException;
import app.io.InputSource;
import app.io.OutputHandle;
import app.io.SourceReader;
import app.render.api.DefaultRasterCodec;
import app.render.api.RasterCodec;
import a.a.a.x5.b.a.scene.Drawing;
import app.svg.style.RasterDescriptor;
import app.text.DescriptorParser;
import app.text.buffer.BufferOptions;

/**
 * Loads image data by delegating to a loader that DefaultRasterCodec builds from a raster
 * descriptor. Regions are normalized before they are passed on.
 */
public class RasterFrameLoader implements DataLoader
{
  /* Attributes ****************************************************************/
  private LoadContext context;

  private RasterCodec loader;

  private DataLoader dataLoader;

  private OutputHandle handle;

  private Drawing loadState;

  /* Factory *******************************************************************/
  public RasterFrameLoader(RasterDescriptor rasterDescriptor, LoadContext context)
  {
    this.context = context;

    initLoader(rasterDescriptor);
  }

  public RasterFrameLoader(InputSource input, LoadContext context)
  {
    this.context = context;

    SourceReader codecUtil = new SourceReader(input, BufferOptions.defaults());
    try
    {
      // The whole input is read and parsed before the loader is built. The reader is closed even
      // when parsing throws.
      initLoader(DescriptorParser.parse(codecUtil.readAll()));
    }
    finally
    {
      codecUtil.close();
    }
  }

  /* Initialisation ************************************************************/
  private void initLoader(RasterDescriptor descriptor)
  {
    // tryCast yields null unless the context is a TargetBuffer, so only such contexts get the 0x0
    // target size below.
    TargetBuffer targetDescriptor = ValueConverter.tryCast(this.context, TargetBuffer.class);

    DefaultRasterCodec loaderFactory = new DefaultRasterCodec();

    if (targetDescriptor != null)
    {
      loaderFactory.setTargetSize(new Size(0, 0));
    }

    this.loader = loaderFactory;

    if (this.loader == null)
    {
      throw new ImagingException("Failed to create an appropriate loader.");
    }

    // The one-element array is an in/out slot: createLoader may replace the drawing, and the new
    // value is read back into loadState.
    Drawing[] outputState = { this.loadState };
    this.dataLoader = loaderFactory.createLoader(descriptor, outputState);
    this.loadState = outputState[0];
  }

  /* Helper methods - DataLoader ***********************************************/
  @Override
  public void loadData(Region region, DataSink output)
  {
    // Regions are normalized before delegating, here and in loadPixels.
    this.dataLoader.loadData(region.normalize(), output);
  }

  @Override
  public boolean isReady()
  {
    return this.dataLoader.isReady();
  }

  /* Helper methods - RasterLoader *********************************************/
  public int getWidth2()
  {
    return this.getRasterImage().getWidth();
  }

  public void encodeRaster(EncodeContext encoderContext)
  {
    // The options are null when the context is not an EncodeOptions and are passed on unchanged.
    EncodeOptions descriptor = ValueConverter.tryCast(encoderContext, EncodeOptions.class);

    // Same in/out slot as above, so the handle set by one encode call is handed to the next.
    OutputHandle[] outputState = { this.handle };
    this.loader.encode(this.loadState, this.getRasterImage(), descriptor, outputState);
    this.handle = outputState[0];
  }

  public int getHeight2()
  {
    return this.getRasterImage().getHeight();
  }

  /**
   * Throws ImagingException when the data loader is not a RasterImage. getWidth2 and getHeight2
   * inherit this.
   */
  public RasterImage getRasterImage()
  {
    RasterImage rasterLoader = ValueConverter.tryCast(this.dataLoader, RasterImage.class);

    if (rasterLoader == null)
    {
      throw new ImagingException("Failed to cast data loader to rasterImage");
    }

    return rasterLoader;
  }

  public Drawing getLoadState()
  {
    return this.loadState;
  }

  /* Helper methods - ImageLoader **********************************************/
  @Override
  public void loadPixels(Region region, PixelFormat format, PixelSink output)
  {
    this.dataLoader.loadPixels(region.normalize(), format, output);
  }

  @Override
  public PixelFormat getPixelFormat()
  {
    return this.dataLoader.getPixelFormat();
  }

}
