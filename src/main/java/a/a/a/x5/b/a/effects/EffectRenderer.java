/*
 * Contract for layer effects: apply writes the settings back, render draws pixels within bounds
 * into a result pair, and getType reports a numeric type.
 */
package a.a.a.x5.b.a.effects;

import app.format.blocks.PsdLayer;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.image.raster.Pair;
import app.psd.resource.LayerEffects;

public interface EffectRenderer {
    void apply();

    Pair<int[], IntRect> render(int[] pixels, LayerEffects effects, IntRect bounds, IntPoint origin, IntPoint offset, PsdLayer layer);

    int getType();
}
