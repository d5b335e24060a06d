package app.imaging.kit.core.internal.engine.records;

import app.imaging.kit.core.internal.engine.recordbase.EmptyBodyRecord;

/**
 * carries no body bytes; only its type code 28 identifies it
 */
public final class EmptyRecord extends EmptyBodyRecord
{
    @Override
    public final int getType() {
        return 28;
    }
}
