/*
 * Derives two size values for a FontFace. Each uses the face's stored value when it is nonzero,
 * and otherwise measures an outline: the y span of 'X' for the vertical range and of 'x' for the
 * horizontal one, each divided by 10.
 */
package app.font;

import a.a.a.x5.collections.Enumerator;

public final class FontMetricsCalc {
	
	public static int getVerticalRange(FontFace font) {
		
		int range = font.getMaxExtent();
		if (range != 0) return range;
		
		int maxY = 0;
		final CharToGlyphMap glyphMap = new CharToGlyphMap(font, false);
		final int index = glyphMap.getGlyphIndex('X');
		
		Enumerator<ContourPoint> points =
				((GlyphPathBuilder) glyphMap.getGlyphMapping().get(index)).getPoints().enumerator();
		
		int minY;
		if (points.hasNext()) {
			maxY = points.next().getY();
			minY = maxY;
			while (points.hasNext()) {
				int y = points.next().getY();
				if (y > maxY) {
					maxY = y;
				}
				if (y < minY) {
					minY = y;
				}
			}
		} else {
			minY = 0;
		}
		
		// Integer division: points from y = -12 to 700 give 712 / 10 = 71, and a glyph with no
		// points gives 0.
		return (maxY - minY) / 10;
	}
	
	public static int getHorizontalRange(FontFace font) {
		
		int range = font.getWeight();
		if (range != 0) return range;
		
		int maxY = 0;
		final CharToGlyphMap glyphMap = new CharToGlyphMap(font, false);
		final int index = glyphMap.getGlyphIndex('x');
		
		Enumerator<ContourPoint> points =
				((GlyphPathBuilder) glyphMap.getGlyphMapping().get(index)).getPoints().enumerator();
		
		int minY;
		if (points.hasNext()) {
			maxY = points.next().getY();
			minY = maxY;
			while (points.hasNext()) {
				int y = points.next().getY();
				if (y > maxY) {
					maxY = y;
				}
				if (y < minY) {
					minY = y;
				}
			}
		} else {
			minY = 0;
		}
		
		return (maxY - minY) / 10;
	}
}
