/*
 * Reads and writes a ViewportState as two ints and a float, followed by an options block. The bits
 * of the width value decide which option fields are present, so width is read before the options.
 * The writer passes the same width, which keeps the two sides in agreement.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.ViewportState;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class ImageAttributesCodec {

    public static ViewportState readImageAttributes(BinaryReader reader) {
        ViewportState result = new ViewportState();
        result.setWidth(reader.readInt32());
        result.setHeight(reader.readInt32());
        result.setScale(reader.readFloat());
        result.setRenderState(ObjectOptionsCodec.readObjectOptions(result.getWidth(), reader));
        return result;
    }

    public static void writeImageAttributes(ViewportState data, BinaryWriter writer) {
        writer.writeInt32(data.getWidth());
        writer.writeInt32(data.getHeight());
        writer.writeFloat(data.getScale());
        ObjectOptionsCodec.writeObjectOptions(data.getRenderState(), data.getWidth(), writer);
    }

    private ImageAttributesCodec() {
    }
}
