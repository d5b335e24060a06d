/*
 * Layer effect that accepts only renderers of type 7 and throws EncodingException for any other
 * type, matching case 7 in EffectCreator.
 */
package app.effect;


import a.a.a.x5.b.a.effects.EffectRenderer;
import app.convert.EncodingException;

public final class FontEffect implements LayerEffect {
    FontEffect(EffectRenderer source) {
        if(source.getType() != 7) {
            throw new EncodingException("Resource you have specified for effect creation is incorrect");
        }
    }
}
