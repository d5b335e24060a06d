/*
 * One pipeline step that rewrites the pixel array in place.
 */
package app.color.transform;

/**
 * One step of a colour transform pipeline, applied to a pixel in place.
 */
interface Stage {
    void apply(float[] pixel);
}
