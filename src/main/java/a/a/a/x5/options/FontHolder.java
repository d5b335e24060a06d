/*
 * Content state holding a font descriptor for Arial, size 16, style 0.
 */
package a.a.a.x5.options;

import app.imaging.ContentState;
import app.imaging.FontDescriptor;

public class FontHolder extends ContentState {
	private FontDescriptor font;

	public FontHolder() {
		// A new descriptor is built for each holder, so holders do not share one.
		font = new FontDescriptor("Arial", 16.0F, 0);
	}

	public final FontDescriptor getFont() {
		return font;
	}
}
