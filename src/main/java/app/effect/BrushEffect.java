/*
 * Layer effect that accepts only renderers of type 5 and throws InvalidArgumentException for any
 * other type, matching case 5 in EffectCreator.
 */
package app.effect;


import a.a.a.x5.b.a.effects.EffectRenderer;
import app.error.InvalidArgumentException;

public final class BrushEffect implements LayerEffect {
    BrushEffect(EffectRenderer source) {
        if(source.getType() != 5) {
            throw new InvalidArgumentException("Resource you have specified for effect creation is incorrect");
        }
    }
}
