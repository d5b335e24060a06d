/*
 * Maps ten effect names to the ids 0 through 9 in order, from DropShadow to BevelEmboss, and
 * passes the two class arguments straight to the base flag map.
 */
package a.a.a.x5.b.a.effects;

import app.fax.tasks.BitFlags;

final class EffectIdMap extends BitFlags.WideFlags {
    EffectIdMap(Class pairs, Class stream) {
        super(pairs, stream);
        addEntry("DropShadow", 0L);
        addEntry("InnerShadow", 1L);
        addEntry("OuterGlow", 2L);
        addEntry("InnerGlow", 3L);
        addEntry("Satin", 4L);
        addEntry("ColorOverlay", 5L);
        addEntry("GradientOverlay", 6L);
        addEntry("PatternOverlay", 7L);
        addEntry("Stroke", 8L);
        addEntry("BevelEmboss", 9L);
    }
}
