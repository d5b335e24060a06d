/*
 * Layer effect that accepts only renderers of type 0 and throws InvalidArgumentException for any
 * other type, matching case 0 in EffectCreator.
 */
package app.effect;


import a.a.a.x5.b.a.effects.EffectRenderer;
import app.error.InvalidArgumentException;

public final class BitmapEffect implements LayerEffect {
    BitmapEffect(EffectRenderer source) {
        if(source.getType() != 0) {
            throw new InvalidArgumentException("Resource you have specified for effect creation is incorrect");
        }
    }
}
