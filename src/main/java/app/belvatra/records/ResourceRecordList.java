/*
 * Gathers WMF records together with their header and optional placeable header, and can locate an
 * EMF metafile embedded among those records. parseLastRecord has to run after the records are
 * added, because the iterator only switches to the embedded metafile once lastRecord is set and no
 * placeable header is present.
 */
package app.belvatra.records;

import app.metafile.embed.EmbeddedMetafiles;
import app.metafile.render.EmfMetafile;
import app.metafile.render.MetafileRecord;
import a.a.a.x5.b.a.wmf.WmfClipboardHeader;
import a.a.a.x5.b.a.wmf.WmfHeader;
import a.a.a.x5.b.a.wmf.WmfPlaceableHeader;

import java.util.List;

public class ResourceRecordList extends RecordList {
    private WmfHeader source = null;
    private WmfPlaceableHeader sourceFormat = null;
    private WmfClipboardHeader sourceExtra = null;
    private EmfMetafile lastRecord;

    /**
     * Constructor to store the header records
     */
    public ResourceRecordList(WmfHeader source, WmfPlaceableHeader sourceFormat) {
        this.source = source;
        this.sourceFormat = sourceFormat;
    }

    /**
     * Keeps the first embedded metafile found in the current records; when none is found,
     * lastRecord keeps its earlier value.
     */
    public void parseLastRecord() {
        List<EmfMetafile> metafiles = EmbeddedMetafiles.find(getRecords());
        if (!metafiles.isEmpty()) {
            lastRecord = metafiles.get(0);
        }
    }

    public WmfHeader getSource() {
        return source;
    }

    public void insertBeforeLast(MetafileRecord object) {
        // Inserts just before the final record; on an empty list the index is -1 and ArrayList
        // throws IndexOutOfBoundsException.
        records.add(records.size() - 1, object);
    }

    public WmfPlaceableHeader getSourceFormat() {
        return sourceFormat;
    }

    public ExceptionAwareIterator iterator() {
        return new ResourceRecordIterator(this);
    }

    public WmfClipboardHeader getSourceExtra() {
        return null;
    }

    public EmfMetafile getLastRecord() {
        return lastRecord;
    }
}
