/*
 * Record whose body is read, written and sized entirely by a TextRecord. play draws that text
 * through the renderer's drawTextRecord with the container and fixed arguments, then runs the base
 * record's play.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render.paint.TextRecord;
import app.render2.AbstractRenderer;
import io.records.Record;
import java.io.IOException;
import font.table.BlockException;

public final class ExtTextOut extends Record {

    private TextRecord textData;

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.drawTextRecord(
                container,
                textData,
                2,
                0.0F,
                0.0F);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0xA32;
    }

    public final int writeBytes(
            final byte[] buf,
            final int off
    ) {
        return textData.writeTo(buf, off);
    }

    public final void read(
            final byte[] buf,
            final int off,
            final int len
    ) throws BlockException, IOException {
        // textData is set only here, so writeBytes, getDataSize and play all work on whatever the
        // last read left.
        textData = new TextRecord();
        textData.readFrom(buf, off, len);
    }

    public final int getDataSize() {
        return textData.sizeOf();
    }

}
