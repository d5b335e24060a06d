package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.HashDictionary;
import app.error.ApplicationException;
import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import codec.filter.v3.AltJobFactory;
import codec.filter.v3.Kind0Block1Factory;
import codec.filter.v3.Kind1Block16Factory;
import codec.filter.v3.Kind1Block32Factory;
import codec.filter.v3.Kind1Block8Factory;
import codec.filter.v3.Kind2Block8Factory;
import codec.filter.v3.Kind3Block16Factory;
import codec.filter.v3.Kind3Block32Factory;
import codec.filter.v3.Kind3Block8Factory;
import codec.filter.v3.Kind4Block16Factory;
import codec.filter.v3.Kind4Block8Factory;
import codec.filter.v3.PlainJobFactory;
import app.psd.PsdHeader;
import app.psd.stream.ScratchStreamSource;

/**
 * Registry of PSD decoder factories.
 */
public final class PsdDecoderRegistry
{
  /** Mapping from image header to compressed decoder factory. */
  public static final HashDictionary<ImageHeader, CompressedDecoderFactory> decoders = new HashDictionary<>();

  /**
   * Runs once at class load, so the dictionary is complete before any lookup. Every source factory
   * is wrapped by all ten kinds, giving each kind one variant per source.
   */
  static
  {
    DecoderFactory[] standardFactories = new DecoderFactory[] {
        new PlainJobFactory(),
        new AltJobFactory() };

    // Sized at exactly ten slots per source factory. Adding a kind to the loop without raising the
    // multiplier throws ArrayIndexOutOfBoundsException. Removing one leaves null slots that fail
    // at the registration loop.
    CompressedDecoderFactory[] factories = new CompressedDecoderFactory[standardFactories.length * 10];
    int factoryIndex = 0;
    for (DecoderFactory sourceFactory : standardFactories)
    {
      factories[factoryIndex++] = new Kind0Block1Factory(sourceFactory);
      factories[factoryIndex++] = new Kind1Block8Factory(sourceFactory);
      factories[factoryIndex++] = new Kind1Block16Factory(sourceFactory);
      factories[factoryIndex++] = new Kind1Block32Factory(sourceFactory);
      factories[factoryIndex++] = new Kind2Block8Factory(sourceFactory);
      factories[factoryIndex++] = new Kind3Block8Factory(sourceFactory);
      factories[factoryIndex++] = new Kind3Block16Factory(sourceFactory);
      factories[factoryIndex++] = new Kind3Block32Factory(sourceFactory);
      factories[factoryIndex++] = new Kind4Block8Factory(sourceFactory);
      factories[factoryIndex++] = new Kind4Block16Factory(sourceFactory);
    }

    for (CompressedDecoderFactory factory : factories)
    {
      // Entries are keyed by the header each factory reports, so two factories reporting the same
      // header compete for one entry.
      decoders.set(factory.getImageHeader(), factory);
    }
  }

  /**
   * Creates a new PSD decoder.
   *
   * @param header the image header key
   * @param stream the stream container
   * @param offset the image data offset
   * @param psdHeader the PSD header
   * @param rowCopier the row converter
   * @param colorMap the color map
   * @param maskMap the mask map
   * @param options the load options
   * @return a PsdDecoder object
   */
  public static PsdDecoder createDecoder(ImageHeader header,
      SeekableStream stream, long offset, PsdHeader psdHeader,
      PathSegments rowCopier, ScratchStreamSource colorMap,
      ScratchStreamSource maskMap, ContentState options)
  {
    // An unsupported header throws during lookup, before the stream or any map is touched.
    return getDecoderFor(header).createDecoder(stream, offset, psdHeader,
        rowCopier, colorMap, maskMap, options);
  }

  public static CompressedDecoderFactory getDecoderFor(ImageHeader header)
  {
    CompressedDecoderFactory factory = null;
    // A missing key and a null entry both end in the exception below, so this method never returns
    // null.
    if (decoders.containsKey(header))
    {
      factory = decoders.get(header);
    }
    if (factory == null)
    {
      throw new ApplicationException("The specified combination of color mode and compression method are not supported.");
    }
    return factory;
  }
}
