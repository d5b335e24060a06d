/*
 * Registers an EffectIdMap once, when the class loads; the private constructor prevents instances.
 */
package a.a.a.x5.b.a.effects;

import app.fax.tasks.BitFlags;

public final class EffectRegistry extends BitFlags {
    static {
        register(new EffectIdMap(EffectRegistry.class, Integer.class));
    }

    private EffectRegistry() {
    }
}
