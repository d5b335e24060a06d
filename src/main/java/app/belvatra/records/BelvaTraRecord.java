package app.belvatra.records;

import app.codec.fields.Register;
import app.convert.NotSupportedException;
import app.render.handlers2.RecordHandlers;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.metafile.render.MetafileRecord;
import app.render2.AbstractRenderer;
import app.render2.LayerContext;

/**
 * Base class of Emf+ records.
 */
public abstract class BelvaTraRecord implements MetafileRecord {
    /**
     * Switches the renderer to device space and plays this record with the
     * handler registered for its index.
     */
    @Override
    public final void play(AbstractRenderer renderer, Metafile queue, int recordNumber) throws BlockException {
        ((LayerContext)renderer).enterDeviceSpace(); // Enter device space

        // Every concrete subclass must also implement Register, or this cast throws. The renderer
        // must be a LayerContext, and the handler is chosen by the record's index.
        Register object = (Register)this;
        RecordHandlers.lookup(object.getIndex()).handle(object, (LayerContext)renderer, queue);
    }

    /**
     * Emf+ records are only played, never written back, so this always throws.
     */
    @Override
    public int writeBytes(byte[] buffer, int offset) {
        throw new NotSupportedException("Emf+ Record does not implement 'write' method");
    }

    /** The record's payload length in bytes. */
    public abstract int getLength();

    /** The record's type, its object index. */
    public abstract int getObjectIndex();

    @Override
    public int getDataSize() {
        return getLength();
    }

    @Override
    public int getRecordType() {
        return getObjectIndex();
    }
}
