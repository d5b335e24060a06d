/*
 * Bundles a drawing offset, a font name, an ExifReader font, a colour and a transform into one
 * object; all six fields are private and are set only by the constructor.
 */
package app.render.paint;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import metadata.reader.ExifReader;

/**
 * The class to store parameters of drawing state of a drawing.
 */
public final class DrawState {
	private float offsetX;
	private float offsetY;
	private String fontName;
	private ExifReader font;
	private Color color;
	private AffineTransform transform;

	public DrawState(float newOffsetX, float newOffsetY, String newFontName,
			ExifReader newFont, Color newColor, AffineTransform newTransform) {
		offsetX = newOffsetX;
		offsetY = newOffsetY;
		fontName = newFontName;
		font = newFont;
		color = newColor;
		transform = newTransform;
	}
}
