/*
 * Form field for a push button that writes its button entries and draws its own appearance as a
 * list of content operations. getOperations builds a filled, bevelled rectangle with a caption for
 * a given appearance state. onPopulate stores that drawing as the pressed (D) appearance after the
 * base class has populated the others. The caption, font and colours come from the MK entry, the
 * default appearance and the document context.
 */
package app.forms;

import app.color.Color2;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;
import java.util.ArrayList;
import java.util.List;

public final class PushButtonWidget extends FormField2
{
	PushButtonWidget(Node2 dictionary, DocumentContext context)
	{
		super(dictionary, context);
	}

	/**
	 * Returns the MK entry's string for key, or null when MK is absent or is not a dictionary.
	 */
	private String lookupMkValue(final String key) {
		if (this.getDictionary().hasName("MK")) {
			PdfDictionary mk = ValueConverter.coerceTo(this.getDictionary().getItem("MK"), PdfDictionary.class);
			if (mk != null) {
				return PdfUtil.getStringValue(mk, key);
			}
		}
		return null;
	}

	/**
	 * Multiplies each colour channel by intensity and truncates the result while keeping alpha, so
	 * red 200 at 0.85 becomes 170.
	 */
	private static Color2 scaleColor(final Color2 color, double intensity)
	{
		return new Color2(color.getAlpha() & 255,
			(int)(((color.getRed() & 255) * intensity)),
			(int)(((color.getGreen() & 255) * intensity)),
			(int)(((color.getBlue() & 255) * intensity)));
	}

	@Override
	final void writeDictionaryEntries(PageContentWriter writer)
	{
		super.writeDictionaryEntries(writer);
		// Under the PDF standard, Ff 65536 sets the pushbutton flag, F 4 sets the print flag, and
		// H /P selects push highlighting.
		this.getDictionary().putEntry("FT", new PdfName("Btn"));
		this.getDictionary().putEntry("Ff", new PdfNumber(65536.0));
		this.getDictionary().putEntry("F", new PdfNumber(4.0));
		this.getDictionary().putEntry("H", new PdfName("P")); //push mode
	}

	public final String getCaption()
	{
		return lookupMkValue("CA");
	}

	@Override
	protected final List getOperations(Annotation2.AppearanceState state, Annotation2 annot)
	{
		// The caption falls back to the field value, and then to an empty string.
		String value = this.getCaption();
		if (value == null || "".equals(value))
		{
			value = this.getFieldValue();
		}
		if (value == null)
		{
			value = "";
		}
		// The size is half the rectangle height, capped at 14, so height 20 gives 10 and height 40
		// gives 14; a positive default-appearance size overrides both.
		double fontSize = getRect().getHeight() / 2.0;
		if (fontSize > 14.0)
		{
			fontSize = 14;
		}
		String fontName = "Helv";
		if (getDefaultAppearance() != null)
		{
			if (getDefaultAppearance().getFontSize() > 0)
			{
				fontSize = getDefaultAppearance().getFontSize();
			}
			if (!"".equals(getDefaultAppearance().getFontName()))
			{
				fontName = getDefaultAppearance().getFontName();
			}
		}
		List arr = new ArrayList();
		Color2 buttonColor = ArgbColor.toRgba(ArgbColor.fromPalette95());
		// Context colours are used only when they are ArgbColor instances; otherwise the palette
		// button colour and the black and white edges remain.
		if (getContext().getBackgroundColor() instanceof ArgbColor)
		{
			buttonColor = (Color2) getContext().getBackgroundColor();
		}
		Color2 shadowColor = Color2.BLACK;
		Color2 highlightColor = Color2.BLACK;
		Color2 dropshadowColor = Color2.WHITE;
		if (getContext().getBorderColor() instanceof ArgbColor)
		{
			dropshadowColor = (Color2) getContext().getBorderColor();
			shadowColor = scaleColor(dropshadowColor, 0.5);
		}
		if (getDefaultAppearance() != null)
		{
			// The text fill colour comes from the default appearance's font style and is black
			// otherwise.
			highlightColor = getDefaultAppearance().getFontStyle();
		}


		// The pressed state darkens every colour to 85 percent.
		if ("D".equals(state.stateName))
		{
			buttonColor = scaleColor(buttonColor, 0.85);
			shadowColor = scaleColor(shadowColor, 0.85);
			dropshadowColor = scaleColor(dropshadowColor, 0.85);
			highlightColor = scaleColor(highlightColor, 0.85);
		}

		arr.add(new Annotation3.SaveState());
		arr.add(new Annotation3.AppendRectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
		arr.add(new Annotation3.SetFillColor(buttonColor));

		// fill
		arr.add(new Annotation3.FillPath());
		arr.add(new Annotation3.SetStrokeColor(shadowColor));
		arr.add(new Annotation3.AppendRectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
		arr.add(new Annotation3.StrokePath());

		// upper-left outline
		arr.add(new Annotation3.SetStrokeColor("N".equals(state.stateName) ? dropshadowColor : shadowColor));
		// In the normal state the upper-left edge uses the drop-shadow colour and the lower-right
		// edge the shadow colour, which gives a raised look; every other state swaps the two.
		arr.add(new Annotation3.MoveTo(1.0, 1.0));
		arr.add(new Annotation3.LineTo(1.0, getRect().getHeight() - 1));
		arr.add(new Annotation3.LineTo(getRect().getWidth() - 1, getRect().getHeight() - 1));
		arr.add(new Annotation3.StrokePath());

		// lower-right outline
		arr.add(new Annotation3.SetStrokeColor("N".equals(state.stateName) ? shadowColor : dropshadowColor));
		arr.add(new Annotation3.MoveTo(getRect().getWidth() - 1, getRect().getHeight() - 1));
		arr.add(new Annotation3.LineTo(getRect().getWidth() - 1, 1.0));
		arr.add(new Annotation3.LineTo(1, 1));
		arr.add(new Annotation3.StrokePath());

		// insert the button label text
		double buttonCaptionY = ((getRect().getHeight() - fontSize) - 2.0) / 2.0 + 1.0;
		// The baseline centres the font size vertically, so height 20 and size 10 give (20 - 10 -
		// 2) / 2 + 1 = 5.
		double x;
		FormField font = null;
		// This estimated caption width is kept when no font is found or when measuring fails.
		double textcaptionwidth = getRect().getWidth() - getRect().getHeight();

		// Without a Q entry the caption is centred; 0 aligns it left and 2 aligns it right.
		int alignment = 1; // 0 is left align
		if (this.getDictionary().hasName("Q"))
		{
			alignment = this.getAlignment();
		}
		if (getAppearances() != null)
		{
			// The state's own font resources are searched first, then the form's default
			// resources; any lookup failure leaves font null.
			FontCollection fc = this.getAppearances().getField(state.stateName).getResources().getFont();
			try
			{
				if (fc != null)
				{
					font = this.getAppearances().getField(state.stateName).getResources().getFont().getFont(fontName);
				}
				else
				{
					font = this.form.getLayoutEngine().getDefaultResources().getFont().getFont(fontName);
				}
			}
			catch (Exception ex)
			{
				// no font: the caption width stays estimated
			}
		}
		if (font != null)
		{
			try
			{
				textcaptionwidth = font.getWidget().measureText(value, fontSize);
			}
			catch (Exception ex)
			{
				// keep the estimated caption width
			}
		}
		double borderwidth = getBorder() == null ? 0.0 : getBorder().getWidth();
		switch (alignment)
		{
			case 0:
				x = borderwidth * 2.0 + 1.0;
				break;
			case 1:
				// For a centred caption, width 100 and caption width 40 give x = (100 - 40 - 2) /
				// 2 + 1 = 30.
				x = (getRect().getWidth() - textcaptionwidth - 2.0) / 2.0 + 1.0;
				break;
			case 2:
				x = getRect().getWidth() - borderwidth - textcaptionwidth - 1.0;
				break;
			default:
				// Any other alignment value starts the caption at x = 2.
				x = 2.0;
				break;
		}
		// The pressed caption shifts one unit right and one unit down.
		if ("D".equals(state.stateName))
		{
			x++;
			buttonCaptionY--;
		}
		arr.add(new Annotation3.BeginText());
		arr.add(new Annotation3.SetFillColor(highlightColor));
		arr.add(new Annotation3.SetFont(fontName, fontSize));
		arr.add(new Annotation3.MoveText(x, buttonCaptionY));
		arr.add(new Annotation3.ShowText(value));
		arr.add(new Annotation3.EndText());
		arr.add(new Annotation3.RestoreState());
		return arr;
	}

	@Override
	final void onPopulate(Annotation2 annot)
	{
		// Render depth is raised for the whole population and lowered in finally, so it stays
		// balanced even when drawing throws.
		ContentStream.incrementRenderDepth();
		try
		{
			super.onPopulate(annot);
			FieldMap aps = annot.getAppearances();
			FormXObject down = aps.getField("D");
			// A missing pressed appearance is created from the annotation dictionary and
			// registered under D.
			if (down == null)
			{
				down = FormXObject.create(this.getAnnotDict());
				aps.setField("D", down);
			}
			// Registers Helv as Helvetica to match getOperations' default font name, sizes the box
			// to the field rectangle and replaces any earlier drawing.
			down.getResources().getFont().createFont("Helv", "Helvetica");
			down.setBbox(new Rectangle3(0, 0, getRect().getWidth(), getRect().getHeight()));
			down.setMatrix(new AffineTransform2());
			down.getFormHelper().clear();
			down.getFormHelper().appendAll(this.getOperations(new Annotation2.AppearanceState("D"), annot));

		}
		finally
		{
			ContentStream.decrementRenderDepth();
		}

	}
}
