/*
 * Chooses how a gradient extends beyond its ends; GradientPaintContext maps each value to the
 * platform's cycle method of the same name and treats null as REPEAT.
 */
package app.imaging.core.engine.graphics.drawing.gradient;

/**
 * What a gradient paints beyond its end points: the end colours (NO_CYCLE), the gradient mirrored
 * back and forth (REFLECT) or repeated (REPEAT).
 */
public enum CycleMethod {
    NO_CYCLE, REFLECT, REPEAT
}
