/*
 * Builds its body through a StreamCodec that writes strings into an in-memory ByteArraySource,
 * rather than filling a preallocated array. The stream is closed in the finally block on both
 * success and failure, after its contents have been copied out with toArray.
 */
package app.chunk;

import app.io.files.ByteArraySource;
import app.text.buffer.Encoding;
import app.codec.StreamCodec;

public class XmpChunk extends Chunk {
    private byte compression;
    private String keyword;
    private byte method;

    @Override
    protected final byte[] toBytes() {
        Encoding.getInstance().getBytes(this.keyword);
        ByteArraySource stream = new ByteArraySource();
        try {
            StreamCodec writer = new StreamCodec(Encoding.getInstance());
            // Field order is type text, keyword text, a zero byte, compression, method, two zero
            // bytes, and then the keyword field's text.
            writer.writeString(stream, "iTXt");
            writer.writeString(stream, "XML:com.adobe.xmp");
            stream.writeByte((byte) 0);
            stream.writeByte(this.compression);
            stream.writeByte(this.method);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            writer.writeString(stream, this.keyword);
            return stream.toArray();
        } finally {
            stream.close();
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCompression(byte compression) {
        this.compression = compression;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMethod(byte method) {
        this.method = method;
    }
}
