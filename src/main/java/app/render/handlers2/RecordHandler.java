/*
 * Callback that processes one decoded register against a layer context and metafile, and may fail
 * with BlockException.
 */
package app.render.handlers2;

import font.table.BlockException;
import app.codec.fields.Register;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public interface RecordHandler
{
  void handle(Register register, LayerContext context, Metafile metafile)
    throws BlockException;
}
