/*
 * Rebuilds the glyph data of a subset: for each glyph it runs the byte range found by findRange
 * through a TopDictParser wired to a PenOperationHandler and a new RenderContext, collects the
 * parser's path bytes in a TableBuilder, then writes the built table into a memory stream and
 * returns its bytes.
 */
package font.table;

import app.io4.MemoryStream;

final class GlyphSerializer {
   public GlyphSerializer() {
   }

   public static byte[] serialize(Listener listener, SubsetInfo subset) {
      TableBuilder builder = new TableBuilder(subset.getFormat());
      int start = 0;
      int end = 0;

      for(int index = 0; index < subset.getNumGlyphs(); ++index) {
         // The previous range is passed in and findRange writes this glyph's range back through
         // the holders.
         int[] startHolder = new int[]{start};
         int[] endHolder = new int[]{end};
         subset.findRange(index, startHolder, endHolder);
         start = startHolder[0];
         end = endHolder[0];
         FontProgram3 handler = new PenOperationHandler();
         TopDictParser parser = new TopDictParser(handler, new RenderContext(), true);
         parser.setListener(listener);
         handler.setContext(parser);
         handler.setListener(new ByteSegments(subset.getData(), start, end));
         parser.getPath().seek(0L, 0);
         parser.getPath().flush();
         builder.write(parser.getPath().toByteArray());
      }

      MemoryStream stream = new MemoryStream();

      try {
         ByteWriter2 writer = new ByteWriter2(stream);
         new BlockWriter(writer).writeBlock(builder.build(), 0L);
         stream.flush();
         return stream.toByteArray();
      } finally {
         // The bytes are taken before dispose, which runs even if writing throws.
         stream.dispose();
      }
   }
}
