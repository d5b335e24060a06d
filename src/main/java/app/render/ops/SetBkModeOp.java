/*
 * Refuses any DrawDriverString record that has glyphs: handle casts to TableRegister, returns
 * quietly when the codes are null or empty, and otherwise throws NotSupportedException.
 */
package app.render.ops;

import app.codec.fields.TableRegister;
import app.convert.NotSupportedException;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ DrawDriverString record: glyphs (codes) drawn with the font in layer slot 0–255 at
 * positions given per glyph. The register keeps those positions as Entry values,
 * which hold no coordinates, so the glyphs cannot be placed: the record is refused
 * rather than drawn at invented positions. An empty record (no glyphs) draws nothing.
 */
public class SetBkModeOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        TableRegister tr = (TableRegister) record;
        short[] glyphs = tr.getCodes();
        if (glyphs == null || glyphs.length == 0) {
            return;
        }
        // The throw comes before anything is drawn or changed, so a record with three glyphs
        // leaves the layer context as it was, and the exception reaches whoever plays the record.
        throw new NotSupportedException("The glyph positions of this DrawDriverString record are not available");
    }
}
