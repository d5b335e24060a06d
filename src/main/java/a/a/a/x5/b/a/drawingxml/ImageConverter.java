/*
 * Serializes image nodes to an "Image" element and rebuilds them. The image bytes are not written
 * inline. They go into the context's shared resource table and are referred to by an integer
 * ResourceId, which reading resolves back to bytes. Crop insets and chroma-key colors are written
 * as nested blocks only when present, and a hyperlink is written only when set.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.Node2;
import image.codec.RectInsets;
import app.engine.core.docs.render.model.image.ChromaKeyRange;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ImageConverter extends ElementSerializer {
    @Override
    protected final String getElementName() {
        return "Image";
    }

    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, CacheHandle.class);
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
        CacheHandle image = ValueConverter.coerce(node, CacheHandle.class);
        // Registers the image bytes with the shared resources, or reuses an existing entry, and
        // gets back the id written below.
        int resourceId = context.getResources().getOrAddId(image.getData());
        ObjectWriter writer = context.getWriter();
        writer.writeInt("ResourceId", resourceId);
        writer.writePoint("Origin", image.getOrigin());
        writer.writeSize("Size", image.getSize());
        if (image.getJump() != null) {
            writer.writeDestination("Hyperlink", image.getJump());
        }
        if (image.getCrop() != null) {
            RectInsets insets = image.getCrop();
            // The four inset values go in their own "Crop" block, closed by end() before anything
            // else is written.
            writer.begin("Crop");
            writer.writeDouble("CropLeft", insets.getLeft());
            writer.writeDouble("CropRight", insets.getRight());
            writer.writeDouble("CropTop", insets.getTop());
            writer.writeDouble("CropBottom", insets.getBottom());
            writer.end();
        }
        if (image.getChromaKey() != null) {
            ChromaKeyRange range = image.getChromaKey();
            // The high and low colors go in a nested "ChromaKey" block.
            writer.begin("ChromaKey");
            writer.writeColor("HighColor", range.getHigh());
            writer.writeColor("LowColor", range.getLow());
            writer.end();
        }
    }

    @Override
    protected final Node2 createElement(ValueReader reader) {
        FloatPoint point = new FloatPoint();
        FloatSize size2 = new FloatSize();
        FloatPoint[] out_point = {point};
        FloatSize[] out_size = {size2};
        int[] out_res = {0};
        // Origin, size and resource id are all required; && stops at the first one missing, and
        // the method returns null.
        boolean allHasValue = reader.getPointOrDefault("Origin", out_point) && reader.getSizeOrDefault("Size", out_size) && reader.getInt("ResourceId", out_res);
        out_point[0].copyTo(point);
        out_size[0].copyTo(size2);
        int resid = out_res[0];
        if (allHasValue) {
            RectInsets[] out_RectInsets = {null};
            // Crop and chroma key are optional; if the reader leaves a slot untouched, null goes
            // to the constructor.
            reader.getCrop("Crop", out_RectInsets);
            RectInsets crop = out_RectInsets[0];
            ChromaKeyRange[] out_ChromaKeyRange = {null};
            reader.getGradient("ChromaKey", out_ChromaKeyRange);
            ChromaKeyRange chromaKey = out_ChromaKeyRange[0];
            // Turns the stored id back into the image bytes through the same resource table that
            // writeProperties filled.
            byte[] data = reader.getResources().getData(resid);
            CacheHandle img = new CacheHandle(point, size2, data, crop, chromaKey);
            Clip[] out_Clip = {null};
            boolean jump_hasValue = reader.getJump("Hyperlink", out_Clip);
            Clip jump = out_Clip[0];
            if (jump_hasValue) {
                img.setJump(jump);
            }
            return img;
        }
        return null;
    }
}
