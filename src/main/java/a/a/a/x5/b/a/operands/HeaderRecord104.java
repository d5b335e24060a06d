/*
 * Opcode 104 record that decodes a few header fields into a MetricsRecord and, on execute, picks
 * the metafile's pixel format from the decoded length field. read fills height, width, offset and
 * length in that order, and execute then compares length with two MetricsRecord flags.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import font.metrics.MetricsRecord;
import java.io.IOException;

public class HeaderRecord104 extends BinaryRecord {

    /**
     * Created up front, so an execute before any read compares the MetricsRecord's initial length.
     */
    private MetricsRecord metrics = new MetricsRecord();

    @Override
    public int write(byte[] buffer, int offset) {
        // only advances past the record; no bytes are written
        return offset + this.size();
    }

    @Override
    public void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        int length = this.metrics.length;
        // If length matches neither flag, the pixel format is left as it was.
        if (length == MetricsRecord.enabledFlag) {
            metafile.setPixelFormat(198659);
        } else {
            if (length == MetricsRecord.defaultFlag) {
                metafile.setPixelFormat(2498570);
            }

        }
    }

    @Override
    public void read(byte[] buf, int offset, int length) throws BlockException, IOException {
        // From offset 0: bytes 0–1 are height, 2–3 width, 4–7 offset and byte 8 length.
        this.metrics.height = BinaryIo.readShort(buf, offset);
        offset += 2;
        this.metrics.width = BinaryIo.readShort(buf, offset);
        offset += 2;
        this.metrics.offset = BinaryIo.readInt(buf, offset);
        offset += 4;
        this.metrics.length = BinaryIo.readUnsignedByte(buf, offset);
    }

    @Override
    public int size() {
        return 40;
    }

    @Override
    public int getOpcode() {
        return 104;
    }
}
