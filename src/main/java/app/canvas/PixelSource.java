/*
 * An empty interface that implementing types use purely as a marker.
 */
package app.canvas;

public interface PixelSource
{
}
