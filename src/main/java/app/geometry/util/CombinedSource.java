package app.geometry.util;

import app.imaging.Renderer;

/**
 * The pixel store behind an editable image: it renders and reads areas (Renderer), takes written
 * pixels (PixelWriter) and hears of a new palette (EventHandler.onEvent).
 */
public interface CombinedSource extends Renderer, PixelWriter, EventHandler {
}
