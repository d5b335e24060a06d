package app.draw.style;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.paint.FloatSize;
import app.font.FontFace;
import app.font.FontMetricsCalc;

/**
 * Text Metrics
 */

public class TextMetrics {
	/**
	 * Font
	 */
	private FontFace font;

	/**
	 * Size
	 */
	private float size;

	/**
	 * Style
	 */
	private int style;

	/**
	 * Ascent
	 */
	private float ascent;

	/**
	 * Descent
	 */
	private float descent;

	/**
	 * Leading
	 */
	private float leading;

	/**
	 * Mode
	 */
	private int mode;

	/**
	 * Ratio
	 */
	private float ratio;

	/**
	 * Create instance
	 *
	 * @param size  Font size
	 * @param style Style mask
	 * @param font  Font
	 */
	public TextMetrics(float size,
	                   int style,
	                   FontFace font) {
		// Mode 1 measures through the font directly.
		this(size,
		     style,
		     font,
		     1
		);
	}

	/**
	 * Create instance
	 *
	 * @param size  Font size
	 * @param style Style mask
	 * @param font  Font
	 * @param mode  Measure mode
	 */

	public TextMetrics(float size,
	                   int style,
	                   FontFace font,
	                   int mode) {

		// A null font is rejected before any metric is read from it.
		if (font == null) {
			throw new NullArgumentException("trueTypeFont");
		}
		this.font = font;
		this.size = size;
		this.style = style;
		// Ascent, descent and leading are scaled once, to the size given here.
		this.ascent = font.scaleToSize(font.getAscent(),
		                               this.size
		);
		this.descent = font.scaleToSize(font.getDescent(),
		                                this.size
		);
		this.leading = font.scaleToSize(font.getLineGap(),
		                                this.size
		);
		this.mode = mode;

		// ratio is computed only for mode 2. Any other mode leaves it at 0, and special runs are
		// multiplied by it in measureRange.
		if (mode == 2) {
			float verticalRange = FontMetricsCalc.getVerticalRange(
					this.font) * 1000;
			float horizontalRange = FontMetricsCalc.getHorizontalRange(
					this.font) * 1000;
			// This is the horizontal range plus 10%, divided by the vertical range. Example:
			// ranges 0.5 and 1.0 become 500 and 1000, giving 550 / 1000 = 0.55. A zero vertical
			// range yields an infinite or NaN ratio.
			this.ratio = (horizontalRange + 0.1F * horizontalRange) / verticalRange;
		}

	}

	/**
	 * Measure width
	 *
	 * @param text Text
	 *
	 * @return Width
	 */
	public float measureWidth(String text) {
		// Any mode other than 1 takes the run-based path.
		if (this.mode == 1) {
			return this.font.measureString(text,
			                               this.size
			);
		} else {
			return this.measureRange(text,
			                         0,
			                         text.length()
			);
		}
	}

	/**
	 * Measure range of text
	 *
	 * @param text  Text
	 * @param index Start index
	 * @param count Character count
	 *
	 * @return Width
	 */

	public float measureRange(String text,
	                          int index,
	                          int count) {

		if (this.mode == 1) {
			return this.font.measureRange(text,
			                              index,
			                              count,
			                              this.size
			);
		} else {
			// Widths are summed in thousandths and scaled back at the end. Example: a normal run
			// of 2.0 and a special run of 3.0 with ratio 0.55 give 2000 + 1650 = 3650, which is
			// returned as 3.65.
			float length = 0.0F;
			// An empty range produces no runs, so the result is 0.
			TextRunIterator runs = new TextRunIterator(StringUtils2.substringRange(
					text,
					index,
					count
			));

			while (runs.hasNext()) {
				TextRunIterator.Run run = runs.getCurrentRun();
				if (!run.isSpecial()) {
					length += this.font.measureString(run.getText(),
					                                  this.size
					) * 1000.0F;
				} else {
					// special runs are measured upper-cased and scaled by the ratio
					length += this.font.measureString(StringUtils2.toUpperInvariant(run
							                                                                .getText()),
					                                  this.size
					) * 1000.0F * this.ratio;
				}

			}

			return length / 1000.0F;
		}


	}

	/**
	 * Get font
	 *
	 * @return Font
	 */
	public FontFace getFont() {
		return this.font;
	}

	/**
	 * Set size
	 *
	 * @param value Size
	 */
	public void setSize(float value) {
		// Only the size used for measuring changes. Ascent, descent, leading and ratio keep the
		// values computed in the constructor.
		this.size = value;
	}

	/**
	 * Get descent
	 *
	 * @return Descent
	 */
	public float getDescent() {
		return this.descent;
	}

	/**
	 * Calc height
	 *
	 * @return Ascent plus descent
	 */
	public float getHeight() {
		// Leading is not included.
		return this.ascent + this.descent;
	}


	/**
	 * Get style mask
	 *
	 * @return Style mask
	 */
	public int getStyle() {
		return this.style;
	}

	/**
	 * Measure bounds
	 *
	 * @param text Text
	 *
	 * @return Float size
	 */
	public FloatSize measureBounds(String text) {
		return new FloatSize(this.measureWidth(text),this.getHeight());
		}

	/**
	 * Get if text is bold
	 * @return Is bold
	 */
	public boolean isBold() {
		// Bit 1 means bold and bit 2 means italic; both may be set.
		return (this.style & 1) != 0;
	}

	/**
	 * Get if text is Italic
	 * @return Is italic
	 */
	public boolean isItalic() {
		return (this.style & 2) != 0;
	}

	/**
	 * Get measure mode
	 *
	 * @return Measure mode
	 */

	public int getMode() {
		return this.mode;
	}

	/**
	 * Get current ratio
	 *
	 * @return Ratio
	 */

	public float getRatio() {
		return this.ratio;
	}

	/**
	 * Get text metrics font name
	 *
	 * @return Font name
	 */
	public String getFontName() {
		return this.font.getFamily();
	}

	/**
	 * Get font size
	 *
	 * @return Size
	 */
	public float getSize() {
		return this.size;
	}

	/**
	 * Get ascent
	 *
	 * @return Ascent
	 */
	public float getAscent() {
		return this.ascent;
	}
}
