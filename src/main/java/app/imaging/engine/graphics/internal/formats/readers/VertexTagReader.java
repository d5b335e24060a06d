/*
 * Fills a FieldInfo only from repeated tag parts: arg 1 reads a list of vertices, arg 2 reads a
 * name, and the single form throws UnsupportedFormatException. At the end the binding, source
 * value and schema are copied from the session cache and the info is stored in the options, so
 * those cache entries must be set by earlier tags. readByteRun bounds how much memory a declared
 * name length can claim before the bytes actually arrive.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import java.io.ByteArrayOutputStream;

import app.convert.UnsupportedFormatException;
import font.codec.FontTableReader;
import app.session.SessionContext;
import app.text.buffer.Encoding;
import app.parser.CmxCallback;
import app.imaging.FloatPoint;
import xfa.geometry.FieldInfo;

public class VertexTagReader implements CmxCallback<FieldInfo> {
    /**
     * This caps both the bytes requested per read and the buffer's starting capacity.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    /**
     * Reads up to length bytes in chunks and stops as soon as the reader returns fewer bytes than
     * asked, so the result can be shorter than length; a length of 20000 requests 8192, 8192 and
     * then 3616. Starting the buffer at min(length, 8192) stops a huge declared length from
     * allocating up front.
     */
    private static byte[] readByteRun(FontTableReader reader, int length) {
        ByteArrayOutputStream out =
                new ByteArrayOutputStream(Math.min(length, READ_CHUNK_SIZE));
        int remaining = length;
        while (remaining > 0) {
            int request = Math.min(remaining, READ_CHUNK_SIZE);
            byte[] chunk = reader.readBytes(request);
            out.write(chunk, 0, chunk.length);
            if (chunk.length < request) {
                break;
            }
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    @Override
    public final void onSingle(SessionContext sessionContext,
                               FieldInfo fieldInfo) {
        throw new UnsupportedFormatException();
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 FieldInfo fieldInfo, byte arg, int cnt) {
        FontTableReader reader = sessionContext.getHost();
        switch (arg) {
            case 1:
                // Series of vertices
                int c = reader.readUInt16() & 0xFFFF;

                // The count is doubled for the skip, so 3 vertices call skip(6, 1), and this
                // happens before any point is read.
                sessionContext.getSink().skip((c << 1), 1);

                FloatPoint[] points = new FloatPoint[c];
                // The array is attached before it is filled, so the FieldInfo holds the same array
                // that the loop fills with one x, y pair per vertex.
                fieldInfo.setOptions(points);

                for (int i = 0; i < c; i++) {
                    float x = reader.readScaledValue();
                    float y = reader.readScaledValue();
                    points[i] = new FloatPoint(x, y);
                }
                break;
            case 2:
                // The unsigned 32-bit count is doubled in a long, so even 0xFFFFFFFF gives
                // 8589934590 without overflow, and a count of 5 gives 10 bytes; anything above
                // Integer.MAX_VALUE is rejected before the cast to int.
                long byteCount = (reader.readUInt32() & 0xFFFFFFFFL) << 1;
                if (byteCount > Integer.MAX_VALUE) {
                    throw new UnsupportedFormatException(
                            "Field name length out of range");
                }
                fieldInfo.setName(Encoding.getDefault().decode(
                        readByteRun(reader, (int) byteCount)));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext, FieldInfo fieldInfo,
                            int cnt) {
        fieldInfo.setBinding(sessionContext.getCache().getBinding());
        fieldInfo.setSource(sessionContext.getCache().getSourceHolder().getValue());
        fieldInfo.setSchema(sessionContext.getCache().getSchemaHolder().getSchema());

        sessionContext.getOptions().storeFieldInfo(fieldInfo);
    }
}
