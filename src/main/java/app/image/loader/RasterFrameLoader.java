/*
 * Builds an image renderer from a parsed descriptor and forwards rendering calls to it. The
 * descriptor is either given directly or parsed from a stream's full text with SvgParser.
 * initLoader, run once from either constructor, creates a DefaultImageRenderer, asks it for the
 * data loader and stores the drawing state it returns. render, isReady, process and getOptions
 * pass straight through to that data loader. encodeRaster later hands the stored drawing state and
 * the data loader, seen as a raster image, back to the same renderer.
 */
package app.image.loader;

import a.a.a.x5.options.Placeholder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.ContentState;
import app.imaging.RenderSettings;
import app.imaging.ByteRectVisitor;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.chart.settings.DirectoryBase;
import app.chart.settings.ScaleOptions;
import app.convert.ImagingException;
import app.io.files.Stream;
import app.io.files.ByteArraySource;
import app.io.files.LineReader;
import app.render.api.DefaultImageRenderer;
import app.render.api.ImageRenderer;
import a.a.a.x5.b.a.scene.Drawing;
import app.svg.style.NodeState;
import app.text.SvgParser;
import app.text.buffer.Encoding;

public class RasterFrameLoader implements Renderer
{
  /* Attributes ****************************************************************/
  private ContentState context;

  /**
   * The DefaultImageRenderer that created the data loader, reused by encodeRaster.
   */
  private ImageRenderer loader;

  /**
   * Receiver of every delegated Renderer call, built by createImage from the descriptor.
   */
  private Renderer dataLoader;

  /**
   * Starts null and holds whatever encodeRaster's render call writes back.
   */
  private ByteArraySource handle;

  /**
   * Set by initLoader from createImage's output and read again in encodeRaster, so it must be
   * filled before encoding.
   */
  private Drawing loadState;

  /* Factory *******************************************************************/
  public RasterFrameLoader(NodeState rasterDescriptor, ContentState context)
  {
    this.context = context;

    initLoader(rasterDescriptor);
  }

  public RasterFrameLoader(Stream input, ContentState context)
  {
    this.context = context;

    LineReader codecUtil = new LineReader(input, Encoding.getDefault());
    try
    {
      initLoader(SvgParser.parse(codecUtil.readToEnd()));
    }
    finally
    {
      // Closing in finally releases the reader even when reading or parsing throws.
      codecUtil.close();
    }
  }

  /* Initialisation ************************************************************/
  private void initLoader(NodeState descriptor)
  {
    Placeholder targetDescriptor = ValueConverter.tryCast(this.context, Placeholder.class);

    DefaultImageRenderer loaderFactory = new DefaultImageRenderer();

    if (targetDescriptor != null)
    {
      // Only when the context is a Placeholder is the renderer's size fixed at 0 by 0; otherwise
      // it keeps its default.
      loaderFactory.setSize(new IntSize(0, 0));
    }

    this.loader = loaderFactory;

    if (this.loader == null)
    {
      throw new ImagingException("Failed to create an appropriate loader.");
    }

    // A one-element array serves as an in/out parameter: the current state goes in and
    // createImage's result is read back from slot 0.
    Drawing[] outputState = { this.loadState };
    this.dataLoader = loaderFactory.createImage(descriptor, outputState);
    this.loadState = outputState[0];
  }

  /* Helper methods - DataLoader ***********************************************/
  @Override
  public void render(IntRect region, RowWriter output)
  {
    // A copy of the region is passed on, so the caller's rectangle is not the object handed to the
    // delegate.
    this.dataLoader.render(region.copy(), output);
  }

  @Override
  public boolean isReady()
  {
    return this.dataLoader.isReady();
  }

  /* Helper methods - RasterLoader *********************************************/
  public int getWidth()
  {
    return this.getRasterImage().getWidth();
  }

  public void encodeRaster(DirectoryBase encoderContext)
  {
    // The options are null when the context is not the vector rasterization options (ScaleOptions)
    // and are passed on unchanged.
    ScaleOptions descriptor = ValueConverter.tryCast(encoderContext, ScaleOptions.class);

    // Same in/out pattern: the current handle goes in and slot 0 is stored back after rendering.
    ByteArraySource[] outputState = { this.handle };
    this.loader.render(this.loadState, (RasterImageBase) this.getRasterImage(), descriptor, outputState);
    this.handle = outputState[0];
  }

  public int getHeight()
  {
    return this.getRasterImage().getHeight();
  }

  /**
   * Throws ImagingException when the data loader is not a RasterImage. getWidth and getHeight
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
  public void process(IntRect region, RenderSettings format, ByteRectVisitor output)
  {
    this.dataLoader.process(region.copy(), format, output);
  }

  @Override
  public RenderSettings getOptions()
  {
    return this.dataLoader.getOptions();
  }

}
