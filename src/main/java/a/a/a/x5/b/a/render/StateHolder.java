/*
 * Content state handed to image decoding, created already visible.
 */
package a.a.a.x5.b.a.render;

import app.imaging.ContentState;

final class StateHolder extends ContentState {
	StateHolder(PageDrawer drawer) {
		super();

		this.setVisible(true);
	}

}
