/*
 * Builds the appearance streams of a check-box style widget as lists of content operators wrapped
 * in form XObjects. getOperations draws either a ZapfDingbats caption glyph, when MK gives a
 * caption other than l, or circles made of Bezier curves. createAppearance wraps that list in a
 * form sized to the widget rectangle with the font registered, and onPopulate stores an off and an
 * on form under each of D, N and R.
 */
package app.forms;

import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.pdf.graph.SignatureUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import app.value.ValueConverter;
import java.util.ArrayList;
import java.util.List;

public final class CheckBoxWidget extends FormField2
{

	/**
	 * Resource name registered by createAppearance and used by SetFont in the caption path; the
	 * two must agree for the glyph to resolve.
	 */
	private static String		zapfFontName	= "ZaDb";

	private PdfPageContent	form;
	/**
	 * Cached by findOnState, so a later call that finds no on state returns the earlier value.
	 */
	private String					selectedState	= null;
	ButtonField							fieldRef			= null;

	public CheckBoxWidget()
	{

	}

	CheckBoxWidget(Node2 dictionary, DocumentContext documentContext)
	{
		super(dictionary, documentContext);

	}

	private String getCaptionChar()
	{
		if(getDictionary().hasName("MK"))
		{
			PdfDictionary dictionary = getDictionary().getItem("MK").asDictionary();
			if(dictionary.hasName("CA"))
				return dictionary.getItem("CA").asStringObject().getText();
		}
		return null;
	}

	// Approximates a circle around (cx, cy) with two Bezier curves
	private static void appendEllipse(List list, double cx, double cy, double r)
	{
		// Control points sit 4r/3 above or below the endpoints, which puts each curve's midpoint
		// exactly r from the center: for r = 6 at (6, 6), k = 8 and the top curve peaks at y = 6 +
		// 0.75 × 8 = 12.
		double k = r * (4.0 / 3.0);
		list.add(new Annotation3.MoveTo(cx - r, cy));
		list.add(new Annotation3.CurveTo(cx - r, cy + k, cx + r, cy + k, cx + r, cy));
		list.add(new Annotation3.CurveTo(cx + r, cy - k, cx - r, cy - k, cx - r, cy));
	}

	private FormXObject createAppearance(boolean checked, Annotation2 annot)
	{
		FormXObject formXObject = FormXObject.create(getAnnotDict());
		formXObject.setBbox(new Rectangle3(0.0, 0.0, getRect().getWidth(), getRect().getHeight()));
		formXObject.setMatrix(new AffineTransform2());
		formXObject.getResources().getFont().createFont(zapfFontName, "ZapfDingbats");
		// Render depth is raised around getOperations and lowered in finally, so it is restored
		// even if building the operators throws.
		ContentStream.incrementRenderDepth();
		try
		{
			formXObject.getFormHelper().appendAll(getOperations(new Annotation2.AppearanceState(checked), annot));
		}
		finally
		{
			ContentStream.decrementRenderDepth();
		}
		return formXObject;
	}

	@Override
	protected final void writeDictionaryEntries(PageContentWriter facade)
	{
		super.writeDictionaryEntries(facade);
		// AP is added only when missing, while F is always set to 4, the PDF Print flag, and AS is
		// reset to Off on every write.
		if(!getDictionary().hasName("AP"))
			getAnnotDict().asDictionary().putEntry("AP", new PdfDictionary2(ValueConverter.coerceTo(facade.page, Context2.class)));
		getAnnotDict().asDictionary().putEntry("F", new PdfNumber(4.0));
		getAnnotDict().asDictionary().putEntry("AS", new PdfName("Off"));
	}

	public final PdfPageContent getForm()
	{
		return form;
	}

	final String findOnState()
	{
		if(getDictionary() != null && getDictionary().getItem("AP") != null && getDictionary().getItem("AP").asDictionary().getItem("N") != null)
		{
			PdfDictionary dictionary = getDictionary().getItem("AP").asDictionary().getItem("N").asDictionary();
			// Takes the first of the N dictionary's values that is not Off, cast to String; the
			// null checks keep a widget without AP or N from failing.
			for(Object buty : dictionary.getValues())
			{
				if(!"Off".equals(buty))
				{
					selectedState = (String) buty;
					break;
				}
			}
		}
		return selectedState;
	}

	@Override
	protected final List getOperations(Annotation2.AppearanceState state, Annotation2 annot)
	{
		ArgbColor lg = ArgbColor.fromPalette35().cloneValue();
		// Caption and dot color is ArgbColor.fromPalette35() unless the default appearance
		// supplies a style color.
		if(getDefaultAppearance() != null)
			getDefaultAppearance().getStyleKey().copyTo(lg);
		Rectangle3 rectangle = annot.getRect();
		List list;
		if(getCaptionChar() != null && !"l".equals(getCaptionChar()))
		{
			list = super.getOperations(new Annotation2.AppearanceState("N"), annot);
			// When state.hidden is false, the superclass's list is returned as is, without the
			// glyph or a trailing RestoreState.
			if(!state.hidden)
				return list;
			list.add(new Annotation3.SaveState());
			list.add(new Annotation3.BeginText());
			// Glyph size is the rectangle height less 4, drawn from (4, 4), so a 20-unit-high
			// widget gets a 16-point glyph.
			double cy = rectangle.getHeight() - 4;
			list.add(new Annotation3.MoveText(4.0, 4.0));
			list.add(new Annotation3.SetFillRgbColor(ArgbColor.toRgba(lg.cloneValue())));
			list.add(new Annotation3.SetStrokeRgbColor(ArgbColor.toRgba(lg.cloneValue())));
			list.add(new Annotation3.SetFont(zapfFontName, cy));
			String caption = getCaptionChar();
			// Only an empty caption reaches the n fallback, since null was excluded above; only
			// the first character is shown.
			if(caption == null || "".equals(caption))
				caption = "n";
			caption = SignatureUtil.substringAt(caption, 0, 1);
			list.add(new Annotation3.ShowText(caption));
			list.add(new Annotation3.EndText());
		}
		else
		{
			// Circles use only the height and are centered at (h/2, h/2); for h = 20 the ring
			// radius is 9.5.
			double radius = rectangle.getHeight() / 2 - .5;
			list = new ArrayList();
			list.add(new Annotation3.SaveState());
			ArgbColor fg = ArgbColor.fromPalette35().cloneValue();
			ArgbColor tg = ArgbColor.fromPalette27().cloneValue();
			if(annot.getContext() != null)
			{
				if(annot.getContext().getBorderColor() != null && annot.getContext().getBorderColor() instanceof ArgbColor)
					((ArgbColor) annot.getContext().getBorderColor()).copyTo(fg);
				if(annot.getContext().getBackgroundColor() != null && annot.getContext().getBackgroundColor() instanceof ArgbColor)
					((ArgbColor) annot.getContext().getBackgroundColor()).copyTo(tg);
			}
			AnnotBorder border = annot.getBorder();
			if(border == null && getParent() != null)
				border = getParent().getBorder();
			if(border != null)
			{
				double borderWidth = border.getWidth();
				if(borderWidth == 0)
					borderWidth = 1;
				// The background disk is filled at the full radius h/2 only when the background
				// differs from the palette 27 default.
				if(ArgbColor.notEquals(tg, ArgbColor.fromPalette27()))
				{
					list.add(new Annotation3.SetStrokeRgbColor(ArgbColor.toRgba(tg.cloneValue())));
					list.add(new Annotation3.SetFillRgbColor(ArgbColor.toRgba(tg.cloneValue())));
					appendEllipse(list, rectangle.getHeight() / 2, rectangle.getHeight() / 2, rectangle.getHeight() / 2);
					list.add(new Annotation3.FillPath());
				}
				list.add(new Annotation3.SetLineWidth(borderWidth));
				list.add(new Annotation3.SetStrokeRgbColor(ArgbColor.toRgba(fg.cloneValue())));
				list.add(new Annotation3.SetFillRgbColor(ArgbColor.toRgba(fg.cloneValue())));
				appendEllipse(list, rectangle.getHeight() / 2, rectangle.getHeight() / 2, radius);
				list.add(new Annotation3.StrokePath());
				// Style 3 adds a ring in palette 78 inside the outer one, at radius - borderWidth.
				if(border.getStyle() == 3)
				{
					list.add(new Annotation3.SetStrokeRgbColor(ArgbColor.toRgba(ArgbColor.fromPalette78().cloneValue())));
					list.add(new Annotation3.SetFillRgbColor(ArgbColor.toRgba(ArgbColor.fromPalette78().cloneValue())));
					appendEllipse(list, rectangle.getHeight() / 2, rectangle.getHeight() / 2, radius - borderWidth);
					list.add(new Annotation3.StrokePath());
				}
			}
			if(state.hidden)
			{
				list.add(new Annotation3.SetFillRgbColor(ArgbColor.toRgba(lg.cloneValue())));
				list.add(new Annotation3.SetStrokeRgbColor(ArgbColor.toRgba(lg.cloneValue())));

				// Dot radius: h = 20 gives 9.5 - 4 = 5.5, or 4.5 when this widget's own border has
				// style 3; h = 10 gives 0.5, which is raised to the floor of 2.
				double radiusn = radius - 4;

				if(getBorder() != null && getBorder().getStyle() == 3)
					radiusn = radiusn - 1;

				if(radiusn < 2)
					radiusn = 2;

				appendEllipse(list, rectangle.getHeight() / 2, rectangle.getHeight() / 2, radiusn);

				list.add(new Annotation3.FillPath());
			}
		}
		list.add(new Annotation3.RestoreState());
		return list;
	}

	@Override
	final void onPopulate(Annotation2 annotation1)
	{
		String current = findOnState();
		// Off and on forms are built separately for each of D, N and R, six calls in all, with the
		// on keys using the state name from findOnState.
		getAppearances().setField("D.Off", createAppearance(false, annotation1));
		getAppearances().setField(SignatureUtil.concatStrings("D.", current), createAppearance(true, annotation1));
		getAppearances().setField("N.Off", createAppearance(false, annotation1));
		getAppearances().setField(SignatureUtil.concatStrings("N.", current), createAppearance(true, annotation1));
		getAppearances().setField("R.Off", createAppearance(false, annotation1));
		getAppearances().setField(SignatureUtil.concatStrings("R.", current), createAppearance(true, annotation1));
	}
}
