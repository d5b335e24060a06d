/*
 * Base mapper that returns fully opaque alpha for every pixel, plus a factory that picks a
 * subclass. The choice depends on which of the keys -1, -2 and -3 the dictionary holds and whether
 * the layer has a clip path. Key -1 feeds the per-index alpha, and -2 and -3 feed masks laid out
 * over the clip bounds.
 */
package a.a.a.x5.b.a.render2;

import app.format.blocks.Annotation2;
import app.format.blocks.PsdLayer;
import a.a.a.x5.collections.HashDictionary;

public class PixelMapper {

    public static PixelMapper create(PsdLayer layer, HashDictionary<Integer, byte[]> alpha) {
        boolean hasAlpha = false;
        Integer key = -1;
        if (alpha.containsKey(key)) {
            hasAlpha = true;
        }

        Annotation2 clip = layer.getClipPath();
        if (clip != null) {
            // With a clip and only mask -2, it is combined with -1 when that is present; otherwise
            // -2 is sampled alone.
            if (alpha.containsKey(-2) && !alpha.containsKey(-3)) {
                if (hasAlpha) {
                    return new ClippedMaskMapper(alpha.get(key), alpha.get(-2), clip);
                }
                if (!alpha.containsKey(-3)) {
                    return new ByteAlphaSampler(alpha.get(-2), clip);
                }
            }
            // With mask -3 present: if -1 is there, -2 decides between the two-mask mapper and
            // combining -1 with -3. Without -1, mask -2 is preferred over -3.
            if (alpha.containsKey(-3)) {
                if (hasAlpha) {
                    if (alpha.containsKey(-2)) {
                        return new ShapedMaskMapper(alpha.get(key), alpha.get(-2), alpha.get(-3), clip);
                    }
                    return new ClippedMaskMapper(alpha.get(key), alpha.get(-3), clip);
                }
                if (alpha.containsKey(-2)) {
                    return new ByteAlphaSampler(alpha.get(-2), clip);
                }
                return new ByteAlphaSampler(alpha.get(-3), clip);
            }
        }
        // Reached with no clip, or with a clip but neither mask. The result is -1 alone or the
        // opaque base.
        if (hasAlpha) {
            return new AlphaByteMapper(alpha.get(key));
        }
        return new PixelMapper();
    }

    public int pixelAt(int x, int y, int opacity) {
        // fully opaque alpha
        return 0xFF000000;
    }
}
