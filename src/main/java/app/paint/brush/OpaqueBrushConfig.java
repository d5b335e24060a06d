/*
 * Content state that starts visible; PaintFactory passes one when opening brush images.
 */
package app.paint.brush;

import app.imaging.ContentState;

final class OpaqueBrushConfig extends ContentState {
	OpaqueBrushConfig() {
		setVisible(true);
	}
}
