/*
 * Layer effect that accepts only renderers of type 8 and throws EncodingException for any other
 * type, matching case 8 in EffectCreator.
 */
package app.effect;


import a.a.a.x5.b.a.effects.EffectRenderer;
import app.convert.EncodingException;

public final class ImageEffect implements LayerEffect {
    ImageEffect(EffectRenderer source) {
        if(source.getType() != 8) {
            throw new EncodingException("Resource you have specified for effect creation is incorrect");
        }
    }
}
