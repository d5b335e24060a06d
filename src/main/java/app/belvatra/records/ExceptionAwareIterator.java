package app.belvatra.records;

import font.table.BlockException;
import app.metafile.render.MetafileRecord;

import java.util.Iterator;

/**
 * Iterator over metafile records that can react to an exception raised
 * while a record is processed.
 */
public interface ExceptionAwareIterator extends Iterator<MetafileRecord> {
    /**
     * Called when processing the last returned record failed.
     */
    public void onException(Exception ex) throws BlockException;
}
