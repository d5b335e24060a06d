/*
 * Decodes a layered PSD-style file into a PsdImage by reading its sections in file order after a
 * rewind: header, color mode data, image resources, layer info, then merged image data. When
 * needed, an indexed palette is built from the color mode data and passed to both later readers.
 * If a later step throws, the layers already read are disposed before the error propagates.
 */
package app.image.probe;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.format.blocks.BlockRegistry;
import app.format.blocks.PsdLayer;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import a.a.a.x5.options.Settings;
import app.protocol.packets2.WordRecord;
import app.psd.ColorModeData;
import app.psd.ImageResources;
import app.psd.LayerInfo;
import app.psd.PsdHeader;
import app.psd.PsdImageData;
import app.psd.PsdReader;
import app.psd.document.ImageResource;
import app.psd.document.IndexedColorPalette;
import app.psd.document.PsdImage;

public class ContainerDecoder
  implements ImageFactory
{
  @Override
  public RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    // The sections are read back to back from the current position, so the stream has to start at
    // 0.
    paramSeekableStream.rewind();
    PsdHeader localPsdHeader = PsdHeader.readStrict(paramSeekableStream);
    
    ColorModeData localColorModeData = ColorModeData.read(paramSeekableStream);
    ImageResources localImageResources = ImageResources.read(paramSeekableStream);
    
    IndexedColorPalette localIndexedColorPalette = null;
    // A palette is built for color mode 2 or 8, or whenever color mode data is present. The first
    // WordRecord resource found supplies the extra value; without one, the single-argument
    // constructor is used.
    if ((localPsdHeader.getColorMode() == 2) || (localPsdHeader.getColorMode() == 8) || (localColorModeData.getData().length > 0))
    {
      for (ImageResource localImageResource : localImageResources.getResources()) {
        if (ValueConverter.isInstanceOfType(localImageResource, WordRecord.class))
        {
          WordRecord localWordRecord = ValueConverter.coerce(localImageResource, WordRecord.class);
          localIndexedColorPalette = new IndexedColorPalette(localColorModeData.getData(), localWordRecord.getValue());
          break;
        }
      }
      if (localIndexedColorPalette == null) {
        localIndexedColorPalette = new IndexedColorPalette(localColorModeData.getData());
      }
    }
    // A null state calls removeTypedEntry with no target, and a Settings state passes itself; any
    // other state skips both calls.
    if (paramContentState == null) {
      BlockRegistry.removeTypedEntry();
    } else if (ValueConverter.isInstanceOfType(paramContentState, Settings.class)) {
      BlockRegistry.removeTypedEntryFrom((Settings)paramContentState);
    }
    LayerInfo localLayerInfo = null;
    try
    {
      localLayerInfo = PsdReader.readDocument(paramSeekableStream, localPsdHeader, localIndexedColorPalette);
      localImageResources.getResources();
      
      // The image data is read using the header, the palette and the layer info's no-pixel-data
      // flag. The last argument is true exactly when there are no layers.
      RasterImageBase localRasterImageBase = PsdImage.create(localPsdHeader, localColorModeData, localImageResources, localLayerInfo, PsdImageData.read(paramSeekableStream, localPsdHeader, localIndexedColorPalette, localLayerInfo.getNoPixelData()), localIndexedColorPalette, 6, paramContentState, localLayerInfo.getLayers().length == 0);
      
      if ((paramContentState != null) && (paramContentState.getData() != null)) {
        localRasterImageBase.setTag(paramContentState.getData());
      }
      return localRasterImageBase;
    }
    catch (Throwable localThrowable)
    {
      // Release the layers read so far before passing the failure on.
      if (localLayerInfo != null)
      {
        // Reached only when the layer info was read, so a failure inside readDocument disposes
        // nothing; null layers and layers already disposed are skipped.
        PsdLayer[] arrayOfPsdLayer = localLayerInfo.getLayers();
        if (arrayOfPsdLayer != null) {
          for (DisposableBase localDisposableBase : arrayOfPsdLayer) {
            if ((localDisposableBase != null) && (!localDisposableBase.isDisposed())) {
              localDisposableBase.dispose();
            }
          }
        }
      }
      // Rethrows the original Throwable unchanged, so callers see the real cause.
      throw localThrowable;
    }
  }
}
