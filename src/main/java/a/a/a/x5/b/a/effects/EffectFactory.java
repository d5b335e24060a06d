/*
 * Turns a descriptor entry into an effect object chosen by its key string. It marks the shared
 * LayerEffects as enabled and appends the new effect to that object's resource list. Null entries
 * and unrecognised keys return null and leave the list unchanged.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.StringUtils2;
import app.error.ApplicationException;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;

public final class EffectFactory {

    /**
     * Five keys are recognised: patternFill, DrSh, SoFi, GrFl and FrFX. Each branch sets the
     * enabled flag and throws if it does not read back as true, so an effect is added only after
     * that check passes. A non-null entry must have a non-null key.
     */
    public static EffectRenderer create(ResourceEntry entry, LayerEffects effects) {
        if (entry == null) {
            return null;
        } else {
            EffectRenderer effect;

            //Pattern overlay
            if (StringUtils2.equalsNullSafe(entry.getKey().asString(), "patternFill")) {
                effect = new CommonEffect(entry);
                effects.setEnabled(true);
                if (!effects.isEnabled()) {
                    throw new ApplicationException("Pattern overlay resource has not valid fields");
                }
            } else if (StringUtils2.equalsNullSafe(entry.getKey().asString(), "DrSh")) {    //Drop shadow
                effect = new DropShadowEffect(entry);
                effects.setEnabled(true);
                if (!effects.isEnabled()) {
                    throw new ApplicationException("Drop shadow resource has not valid fields");
                }
            } else if (StringUtils2.equalsNullSafe(entry.getKey().asString(), "SoFi")) {    //SoFi == Solid Fill == Color Overlay
                effect = new ColorOverlayEffect(entry);
                effects.setEnabled(true);
                if (!effects.isEnabled()) {
                    throw new ApplicationException("Solid Fill(Color Overlay) resource has not valid fields");
                }
            } else if (StringUtils2.equalsNullSafe(entry.getKey().asString(), "GrFl")) {    //GrFl = Gradient Fill = Gradient Overlay
                effect = new SimpleEffect(entry);
                effects.setEnabled(true);
                if (!effects.isEnabled()) {
                    throw new ApplicationException("Gradient Fill(Gradient Overlay) resource has not valid fields");
                }
            } else if (StringUtils2.equalsNullSafe(entry.getKey().asString(), "FrFX")) {    //FrFX = Stroke
                effect = new StrokeEffect(entry);
                effects.setEnabled(true);
                if (!effects.isEnabled()) {
                    throw new ApplicationException("Stroke resource has not valid fields");
                }
            } else {
                return null;
            }

            // Reached only through the five branches; the shared list receives effects in creation
            // order.
            effects.getResources().add(effect);
            return effect;
        }
    }
}
