/*
 * Decodes RasterDecoder strip blocks through a BlockDecoder. setupStrip creates that decoder from
 * the strip's StreamReader, passing the bitReversed flag, so it must run before decodeBlock.
 */
package app.codec.rle;

import app.chart.settings.ImageFileDirectory;
import app.codec.bitstream.StreamReader;
import app.codec.lzw.BlockDecoder;
import app.geometry.util.TitledCounter;
import app.imaging.ContentState;

public class EncodedStripDecoder extends RasterDecoder {
   private final boolean bitReversed;
   private BlockDecoder decoder;

   public EncodedStripDecoder(ImageFileDirectory directory, int index, int count, ContentState params, boolean bitReversed) {
      super(directory, index, count, params);
      this.bitReversed = bitReversed;
   }

   @Override
   protected final TitledCounter decodeBlock(byte[] data, int length) {
      return this.decoder.decode(data, 0, length);
   }

   @Override
   protected final void setupStrip(StreamReader reader) {
      this.decoder = new BlockDecoder(reader, this.bitReversed);
   }
}
