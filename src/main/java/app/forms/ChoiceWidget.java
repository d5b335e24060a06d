/*
 * Loads and saves a choice form field and builds the appearance operators that draw its selected
 * option as one line of text. getOperations wraps the inherited operations and a single text block
 * in a save/restore pair. The font, size and colour of that block come from the default
 * appearance, the widget colour and the field's resources. writeDictionaryEntries writes the
 * field's fixed dictionary entries, lets the option cache append its options, then refreshes the
 * widgets.
 */
package app.forms;

import app.color.Color2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import java.util.ArrayList;
import java.util.List;

/**
  Represents a field with a list of choices.
*/
public final class ChoiceWidget extends FieldWidget2 {
	// loading
	/**
	  Loading cotr.
	*/
	ChoiceWidget(Node2 node, DocumentContext cache)
	{
		super(node, cache);
	}
	
	@Override
	protected final List getOperations(Annotation2.AppearanceState state, Annotation2 appearance)
	{
		FontSettings das = getDefaultAppearance();
		List ops = new ArrayList();
		ops.add(new Annotation3.SaveState());
		ops.addAll(super.getOperations(state, appearance));
		double borderWidth = 0;
		if (getBorder() != null)
			borderWidth = getBorder().getWidth();
		ops.add(new Annotation3.BeginText());
		Color2 clr = Color2.BLACK;
		// Fallback size is two thirds of the rect height, so a 30-unit rect gives 20; a non-zero
		// size from the default appearance replaces it.
		double fontSize = getRect().getHeight() / 1.5d;
		String value = "";
		// Selection is 1-based: 0, or an index past the cache size, leaves the drawn text empty.
		if (getSelectedIndex() > 0 && getSelectedIndex() <= getCache().size())
			value = getCache().getOption(getSelectedIndex()).getName();
		String fontName = "Helv";
		if (das != null)
		{
			if (das.getFontSize() != 0)
				fontSize = das.getFontSize();
			fontName = das.getFontName();
			clr = das.getFontStyle();
			// An empty or null font name from the default appearance falls back to Helv.
			if ("".equals(fontName) || fontName == null)
				fontName = "Helv";
		}
		ResourceCache res;
		// Uses the normal appearance's resources only when they already hold the font; otherwise
		// the layout engine's default resources are created if needed and used.
		if (appearance.getAppearance().getField("N") != null && appearance.getAppearance().getField("N").getResources().getFont() != null && appearance.getAppearance().getField("N").getResources().getFont().hasFont(fontName))
			res = appearance.getAppearance().getField("N").getResources();
		else
		{
			this.form.getLayoutEngine().ensureDefaultResources();
			res = this.form.getLayoutEngine().getDefaultResources();
		}
		FormField df = res.getFont().getFont(fontName);
		// A widget colour overrides any colour taken from the default appearance.
		if (getColor() != null)
			clr = getColor().toNativeColor();
		double textWidth = 0;
		// If measuring fails, textWidth stays 0, so centred text starts at half the width and
		// right-aligned text at width minus border.
		try
		{
			textWidth = df.getWidget().measureText(value, fontSize);
		}
		catch (Exception ex)
		{
			// width stays 0 when the text cannot be measured
		}
		double leftOffset = 0;
		// Alignment 0 is left with border padding, 1 centres and 2 right-aligns; any other value
		// leaves the offset at 0. For example, width 100 and text width 40 centre at 30.
		switch (getAlignment())
		{
			case 0:
				leftOffset = 1 + borderWidth * 2;
				break;
			case 1:
				leftOffset = (getRect().getWidth() - textWidth) / 2;
				break;
			case 2:
				leftOffset = getRect().getWidth() - borderWidth - textWidth;
				break;
		}
		// Centres vertically: height 30 and font size 20 give an offset of 5.
		double topOffset = (getRect().getHeight() - fontSize) / 2d;
		ops.add(new Annotation3.SetFillColor(clr));
		ops.add(new Annotation3.SetFont(fontName, fontSize));
		ops.add(new Annotation3.MoveText(leftOffset, topOffset));
		ops.add(new Annotation3.ShowText(value));
		ops.add(new Annotation3.EndText());
		ops.add(new Annotation3.RestoreState());
		return ops;
	}
	
	// saving
	/**
	  Writes the object dictionary.
	*/
	@Override
	final void writeDictionaryEntries(PageContentWriter group)
	{
		super.writeDictionaryEntries(group);
		getDictionary().putEntry("FT", new PdfName("Ch"));
		getDictionary().putEntry("F", new PdfNumber(4.0D));
		getDictionary().putEntry("Ff", new PdfNumber(131072.0D));
		PdfArray opt = new PdfArray(group.page);
		getDictionary().putEntry("Opt", opt);
		PdfDictionary2 bsDict = new PdfDictionary2(group.page);
		bsDict.putEntry("S", new PdfName("S"));
		bsDict.putEntry("W", new PdfNumber(0.0D));
		getDictionary().putEntry("BS", bsDict);
		PdfDictionary2 mk = new PdfDictionary2(group.page);
		PdfArray bg = new PdfArray(group.page);
		mk.putEntry("BG", bg);
		bg.addObject(new PdfNumber(1.0D));
		getDictionary().putEntry("MK", mk);
		// Options are appended only after the fixed entries are in place, and updateWidgets then
		// runs on the finished dictionary.
		getCache().appendOption(getDictionary());
		updateWidgets();
	}
}
