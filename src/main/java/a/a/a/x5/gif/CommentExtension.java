/*
 * Writes a GIF comment extension: the introducer byte 33 (0x21), the comment label 0xFE, then the
 * comment text's bytes passed to the payload writer from CodecFactory.create(0).
 */
package a.a.a.x5.gif;

import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.io.files.Stream;
import app.text.buffer.Encoding;
import image.gif.block.AbstractBlock;

public final class CommentExtension extends AbstractBlock {
    private String comment = " ";

    public CommentExtension(String comment) {
        this.comment = comment;
    }

    @Override
    public final void writeTo(Stream stream) {
        // Fails fast on a null stream, before any byte is written.
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        stream.writeByte((byte) 33);
        stream.writeByte((byte) -2);
        byte[] bytes = Encoding.instance().getBytes(this.comment);
        CodecFactory.create(0).write(bytes, stream);
    }
}
