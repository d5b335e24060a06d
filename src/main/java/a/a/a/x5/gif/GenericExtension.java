/*
 * Writes a GIF extension block with a label the caller chooses: the introducer byte 33, the label
 * byte, then the data through the CodecFactory.create(0) payload writer.
 */
package a.a.a.x5.gif;

import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.io.files.Stream;
import image.gif.block.AbstractBlock;

public final class GenericExtension extends AbstractBlock {
    private byte[] data;
    private byte label;

    public GenericExtension(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    @Override
    public final void writeTo(Stream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        stream.writeByte((byte) 33);
        stream.writeByte(this.label);
        // With no data, only a single zero byte follows the label, so the extension still ends
        // with an empty terminator.
        if (this.data != null) {
            CodecFactory.create(0).write(this.data, stream);
        } else {
            stream.writeByte((byte) 0);
        }
    }
}
