/*
 * Casts the record to ContainerRegister, decodes its destination and source rectangles with
 * RectDecoder, and passes the stack index, destination, source and page unit to defineHandle in
 * that order.
 */
package app.render.ops;

import app.codec.fields.ContainerRegister;
import app.decode.RectDecoder;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ BeginContainer record: opens a container that maps the source rectangle onto the
 * destination rectangle, kept under the record's stack index.
 */
public class SetPenOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        ContainerRegister cr = (ContainerRegister) record;
        // Swapping the two rectangles here would map the destination onto the source instead.
        target.defineHandle(cr.getStackIndex(), RectDecoder.decodeRect(cr.getDestRect()),
                RectDecoder.decodeRect(cr.getSrcRect()), cr.getPageUnit());
    }
}
