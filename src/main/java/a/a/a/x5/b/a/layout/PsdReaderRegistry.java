/*
 * Builds a table from ImageHeader keys to PsdReaderFactory instances when the class loads, and
 * creates readers through it. The static block wraps each of two RawReaderFactory sources in ten
 * codec factories. Each factory is registered under the key its getImageHeader reports.
 * createReader looks up the factory for a key and delegates to it; a key with no entry raises
 * ApplicationException.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.HashDictionary;
import app.error.ApplicationException;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;
import app.image.codec3.AltCodecSource;
import app.image.codec3.Codec0Factory;
import app.image.codec3.Codec1Factory;
import app.image.codec3.Codec1NarrowFactory;
import app.image.codec3.Codec1WideFactory;
import app.image.codec3.Codec2Factory;
import app.image.codec3.Codec3Factory;
import app.image.codec3.Codec3NarrowFactory;
import app.image.codec3.Codec3WideFactory;
import app.image.codec3.Codec4Factory;
import app.image.codec3.Codec4NarrowFactory;
import app.image.codec3.DefaultCodecSource;

/**
 * Provides reader factory objects.
 */
public final class PsdReaderRegistry
{
  private static final HashDictionary<ImageHeader, PsdReaderFactory> readers = new HashDictionary<ImageHeader, PsdReaderFactory>();

  static
  {
    RawReaderFactory[] codecFactories = { new DefaultCodecSource(), new AltCodecSource() };

    // The array holds exactly ten slots per source to match the ten assignments in the loop;
    // adding a factory without raising the multiplier would overrun it.
    PsdReaderFactory[] availableCodecs = new PsdReaderFactory[10 * codecFactories.length];
    int codecIndex = 0;
    for (RawReaderFactory codecSource : codecFactories)
    {
      availableCodecs[codecIndex++] = new Codec0Factory(codecSource);
      availableCodecs[codecIndex++] = new Codec1NarrowFactory(codecSource);
      availableCodecs[codecIndex++] = new Codec1Factory(codecSource);
      availableCodecs[codecIndex++] = new Codec1WideFactory(codecSource);
      availableCodecs[codecIndex++] = new Codec2Factory(codecSource);
      availableCodecs[codecIndex++] = new Codec3NarrowFactory(codecSource);
      availableCodecs[codecIndex++] = new Codec3Factory(codecSource);
      availableCodecs[codecIndex++] = new Codec3WideFactory(codecSource);
      availableCodecs[codecIndex++] = new Codec4NarrowFactory(codecSource);
      availableCodecs[codecIndex++] = new Codec4Factory(codecSource);
    }

    for (PsdReaderFactory codec : availableCodecs)
    {
      // Keys come from each factory, so the ImageHeader a factory reports decides which headers it
      // serves.
      readers.set(codec.getImageHeader(), codec);
    }
  }

  public static PsdRowReader createReader(ImageHeader header, SeekableStream container, long offset,
      PsdHeader psdHeader, PathSegments codecInput)
  {
    return getReaderFor(header).createReader(container, offset, psdHeader, codecInput);
  }

  public static PsdReaderFactory getReaderFor(ImageHeader header)
  {
    // Checked before the lookup so an unsupported combination fails with a descriptive
    // ApplicationException.
    if (!readers.containsKey(header))
    {
      throw new ApplicationException("The specified combination of color mode, compression method and bits count are not supported.");
    }
    return readers.get(header);
  }
}
