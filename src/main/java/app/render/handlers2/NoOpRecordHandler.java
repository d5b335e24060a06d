/*
 * Handler that ignores its register, context and metafile; RecordHandlers returns it for any
 * record type that has no entry.
 */
package app.render.handlers2;

import font.table.BlockException;
import app.codec.fields.Register;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public class NoOpRecordHandler
  implements RecordHandler
{
  @Override
  public void handle(Register register, LayerContext context, Metafile metafile)
    throws BlockException
  {
    // do nothing
  }
}
