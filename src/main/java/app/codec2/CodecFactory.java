/*
 * Builds a disabled ReaderHolder for a numeric codec code: 0 gets a Jpeg2000Encoder as its
 * secondary, 2 gets a TiffWriter as its primary, and any other code raises PathException.
 */
package app.codec2;

import app.codec.block.ReaderHolder;
import app.codec.meta.Jpeg2000Encoder;
import app.error.PathException;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import jpeg2000.options.CodecOptions;

public final class CodecFactory
{
  public static ReaderHolder createCodecOptions(int result) {
    var readerHolder = new ReaderHolder();
    readerHolder.setEnabled(false);
    switch (result)
    {
      case 0:
      {
        readerHolder.setSecondary(Jpeg2000Encoder.create());
        break;
      }

      case 2:
      {
        readerHolder.setPrimary(TiffWriter.create(false));
        break;
      }

      default:
        // The message shows the code as CodecOptions flag names instead of a bare number.
        throw new PathException("Unsupported codec: " + BitFlags.formatFlags(CodecOptions.class, result));
    }
    return readerHolder;
  }
}
