/*
 * Fills a glyph path taken from a layer slot, with paint that is a solid ARGB color or a layer
 * brush depending on isEnabled.
 */
package app.render.ops;

import app.codec.fields.LevelRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.factory.BrushFactory;
import app.factory.PathFactory;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.render.handlers2.RecordHandler;
import app.handles.BrushHandle;
import app.handles.PathHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.SolidBrush;

public class DrawTextOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        LevelRegister levelRegister = (LevelRegister) record;
        AbstractPaint abstractPaint;
        if (levelRegister.isEnabled()) {
            int color = levelRegister.getLevel();
            abstractPaint = new SolidBrush(ColorValue.fromArgbInt(color));
        } else {
            abstractPaint = BrushFactory.createBrush((BrushHandle) target.getLayer(levelRegister.getLevel()));
        }
        PathHandle pathHandle = (PathHandle) target.getLayer(levelRegister.getLowUnsignedByte() & 0xff);
        // A null path slot ends the handler before anything is drawn; the paint built above is
        // then discarded, and a failed brush cast has already thrown.
        if (pathHandle == null) return;
        GlyphPath glyphPath = PathFactory.createGlyphPath(pathHandle);
        // Winding rule 1 is set on the path right before fillPath uses it.
        glyphPath.setWindingRule(1);
        target.getTarget().fillPath(abstractPaint, glyphPath);
    }
}
