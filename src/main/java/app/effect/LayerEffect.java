package app.effect;

/**
 * A layer effect that EffectCreator makes from a layer's effect resource (drop shadow, glows,
 * bevel, overlays...). It declares no members; the effect classes carry their own settings.
 */
public interface LayerEffect {
}
