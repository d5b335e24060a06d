package app.metafile.render;

import font.table.BlockException;
import app.render2.AbstractRenderer;

public abstract interface MetafileRecord
{

    void play(AbstractRenderer renderer, Metafile metafile, int recordIndex)
            throws BlockException;

    int getRecordType();

    /**
     * Must equal the count writeBytes returns; writeRecords checks this.
     */
    int getDataSize();

    int writeBytes(byte[] buffer, int offset);

    /**
     * The whole record's size as a WMF record: the 6-byte header (size in words and function)
     * plus the data. Record kinds with another header override it.
     */
    default int getSize() {
        return getDataSize() + 6;
    }
}
