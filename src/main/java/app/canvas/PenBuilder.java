package app.canvas;

import app.error.DecodeException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

/**
 * Builds the stroke and paint of a GDI logical pen.
 */
final class PenBuilder
{
	static final float[] DASH = new float[]{18, 6};
	static final float[] DASH_DOT = new float[]{9, 6, 3, 6};
	static final float[] DASH_DOT_DOT = new float[]{9, 3, 3, 3, 3, 3}; 
	static final float[] DOT = new float[]{3, 3};

	private static Stroke DEFAULT_STROKE = new BasicStroke(0);
	private static Color TRANSPARENT = new Color(0, 0, 0, 0);
	
	/**
	 * Generated result stroke object.
	 */
	Stroke stroke;
	
	/**
	 * Paint used for line drawing.
	 */
	Paint paint;
	
	/**
	 * Renderer used when the pen is filled with a pattern or another non-solid brush.
	 */
	Renderer renderer = null;

	/** Geometric flag: true if the pen style has the geometric bit set.*/
	boolean geometric = false;
	
	/** Zero width flag: true if the pen width was given as 0.*/
	boolean zeroWidth = false;
	
	/**
	 * Creates pen according to logical pen data.
	 * @throws DecodeException
	 */
	public PenBuilder(int penStyle, int styleWidth, LogBrush brush, 
			int styleData[], BmpImage bmiFrame) throws DecodeException {
		configure(penStyle, styleWidth, brush, styleData, bmiFrame);
	}
	
	/**
	 * Creates pen with a solid brush of the given color.
	 * @param penStyle pen style bits.
	 * @param styleWidth pen width, can be zero.
	 * @param color pen color.
	 * @throws DecodeException
	 */
	public PenBuilder(int penStyle, int styleWidth, Color color) throws DecodeException {
		LogBrush brush = new LogBrush();
		brush.color = color;
		brush.style = 0;
		configure(penStyle, styleWidth, brush, null, null);
	}
	
	/**
	 * Configures the stroke.
	 * @param penStyle pen style bits.
	 * @param styleWidth pen width.
	 * @param brush LogBrush instance specifying stroke color or pattern.
	 * @param styleData user dash entries; required for the user style.
	 * @param bmiFrame pattern image for pattern based brushes, or null.
	 * @throws DecodeException
	 */
	private void configure(
		int penStyle, int styleWidth, LogBrush brush, 
		int styleData[], BmpImage bmiFrame
	) throws DecodeException {
		// The low four bits select the dash pattern. Values not listed leave dashArr null, which
		// gives a solid line.
		int typeStyl = penStyle & 0xf;
		BasicStroke result;
		float[] dashArr = null;
				
		switch (typeStyl) {
		case 5: 	// PS_NULL: turn off rendering
			stroke = new NoOpStroke();
			paint = TRANSPARENT;
			return;
		case 7:		// PS_USERSTYLE
			// Fails with the unchecked InvalidParameterException, not DecodeException.
			if (styleData == null)
				throw new InvalidParameterException(
					"PS_USERSTYLE pen require not null styleEntries array."
				);
			dashArr = new float[styleData.length];
			// User entries are divided by the width, or by 1 when the width is not positive.
			// Geometric pens later multiply them back: width 4 and entry 8 give 2, then 8 again.
			float multStyle = styleWidth > 0
				? styleWidth
				: 1f;
			for (int i = 0; i < dashArr.length; i++)
				dashArr[i] = styleData[i] / multStyle;
			break;
		case 1:		// PS_DASH
			// Cloned so that scaling by the width never alters the shared constants.
			dashArr = DASH.clone();
			break;
		case 2:		// PS_DOT
			dashArr = DOT.clone();
			break;				
		case 3:		// PS_DASHDOT
			dashArr = DASH_DOT.clone();
			break;				
		case 4:		// PS_DASHDOTDOT
			dashArr = DASH_DOT_DOT.clone();
			break;
		}
				
		// Bit 0x10000 marks a geometric pen. Without it the pen is cosmetic and uses a plain
		// colour.
		boolean geometricP = (penStyle & 0x10000) != 0;
		if (!geometricP)
		{
			paint = brush.color;
			int width = styleWidth;
			// zeroWidth records the given width before it is replaced by 1.
			zeroWidth = width == 0;
			// cosmetic pens are always drawn one unit wide
			width = 1;
			result = new BasicStroke(width, BasicStroke.CAP_BUTT,  
				BasicStroke.JOIN_BEVEL, 10f, dashArr, 0f
			);
		}
		else
		{
			geometric = true;
			int brushFillStile = brush.style;
			switch (brushFillStile) {
			// Styles 5 to 9 need bmiFrame and are drawn through a texture built from its image.
			case 5: 
			case 6:
			case 7: 
			case 8:
			case 9:
				// bitmap based brush styles
				if (bmiFrame == null)
					throw new InvalidParameterException(
						"Pattern == null on creating pattern based pen."
					);
				renderer = new TexturePaintCommand(bmiFrame.image);
				break;
			case 0:
				paint = brush.color;
				break;
			case 1:
				stroke = DEFAULT_STROKE;
				paint = TRANSPARENT;
				break;
			default:
				// other brush styles get their renderer from the brush
				renderer = brush.createBrush();
			}
			int width = styleWidth;
			// A zero width is drawn one unit wide and flagged through zeroWidth.
			if (width == 0) {
				width = 1;
				zeroWidth = true;
			}
			
			// Preset dashes scale with the width. For example, DASH at width 3 becomes 54, 18.
			if (dashArr != null && width > 0) {
				for (int i = 0; i < dashArr.length; i++)
					dashArr[i] *= width;
			}
	
	  		int eCap = 0, jStile = 0;
			// Bits 0xf00 pick the end cap: 0x100 square, 0x200 butt, anything else round.
			switch (penStyle & 0xf00)
			{
			case 0x100: eCap = BasicStroke.CAP_SQUARE; break;
			case 0x200: eCap = BasicStroke.CAP_BUTT; break; 
			default: eCap = BasicStroke.CAP_ROUND;
			}
			float limit = 10;
			// Bits 0xf000 pick the join. 0x1000 gives bevel, except with a butt cap, where it
			// gives a miter with limit 1.
			switch (penStyle & 0xf000)
			{
			case 0x1000:
				if (eCap != BasicStroke.CAP_BUTT) {
					jStile = BasicStroke.JOIN_BEVEL;
				} else {
					jStile = BasicStroke.JOIN_MITER;
					limit = 1;
				}
				break;
			case 0x2000: jStile = BasicStroke.JOIN_MITER; break;
			default: jStile = BasicStroke.JOIN_ROUND;
			}
			result = new BasicStroke(width, eCap, jStile, limit, dashArr, 0);
		}
		stroke = result;
	}
	
	
}
