/*
 * Builds a state object from the record's target item through FormatFactory.createState and
 * applies it to the layer context itself rather than to its drawing target.
 */
package app.render.ops;

import app.codec.fields.Register;
import a.a.a.x5.model.Item;
import app.codec.fields.TargetRegister;
import app.render2.LayerContext;
import font.table.BlockException;
import app.factory.FormatFactory;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetLineCapOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        TargetRegister rectRegister = (TargetRegister) record;
        Item type = rectRegister.getTarget();
        target.applyState(FormatFactory.createState(type));
    }
}
