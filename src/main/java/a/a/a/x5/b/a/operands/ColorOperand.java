/*
 * Shared base for records whose whole operand is one color; read decodes it into color, write
 * encodes it back, and subclasses decide what execute does with it.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.awt.Color;
import java.io.IOException;

abstract class ColorOperand extends BinaryRecord {

    Color color;

    @Override
    public int write(byte[] buffer, int offset) {
        BinaryIo.writeRgb(buffer, offset, this.color);
        // Four bytes per color, matching size(); offset 10 becomes 14.
        offset += 4;
        return offset;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        this.color = BinaryIo.readRgb(buffer, offset);
    }

    @Override
    public int size() {
        return 4;
    }
}
