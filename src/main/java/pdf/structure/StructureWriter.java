package pdf.structure;

import app.convert.ArgumentNullException;
import app.io4.SeekableStream;
import app.pdf.linearize.IncrementalDocumentWriter;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenWriter;

/**
*
* Describes object structure holder.
*
*/
public class StructureWriter
  implements Updatable {

    /**
     * Both construction paths pass through this check, so a null context is rejected before the
     * stream is wrapped.
     */
    private StructureWriter(DocumentContext context)
    {
      if (context == null)
        throw new ArgumentNullException("structure");

      this.structure = context;
    }

    /**
    *
    * Initialize structure holder.
    *
    * @param stream
    *          Data stream for the structure holder.
    *
    * @param context
    *          Context for structure holder.
    *
    */
    public StructureWriter(SeekableStream stream,
      DocumentContext context)
     {
       this(context);

       this.stream = PdfObjectFactory.createContentWriter(stream);
       // Everything written through this writer is parsed in strict mode.
       this.stream.getContext().setStrict(true);
     }

    /**
    *
    * Writes the structure content to the stream.
    *
    */
    @Override
    public void flushContent()
    {
      // Output always restarts at offset 0 and overwrites from the beginning.
      this.stream.seek(0, 0);

      PdfObjectFactory.createDocumentWriter(this.getStructure()).write(this.stream, this.getStructure());
    }

    /**
    *
    * Gets structure wrapped by the current writer.
    *
    * @return Context for structure holder.
    *
    */
    public DocumentContext getStructure() {
      return this.structure;
    }

    /**
    *
    * Releases the data stream.
    *
    */
    @Override
    public void dispose()
     {
       // Only the writer is closed; the wrapped structure is left open.
       this.stream.close();
     }

    /**
    *
    * Updates structure data.
    *
    */
    @Override
    public void update() {
      this.stream.seek(0, 0);

      // Like flushContent this starts at offset 0, but it uses the incremental writer instead of
      // the font-cache writer.
      IncrementalDocumentWriter writer = new IncrementalDocumentWriter();
      writer.write(this.stream, this.getStructure());
    }

  // Hold data stream for the structure.
  private TokenWriter stream;

  // Hold structure context.
  private DocumentContext structure;
}
