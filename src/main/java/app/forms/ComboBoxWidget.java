/*
 * Writes a combo-box field into its PDF dictionary and draws its normal ("N") appearance.
 * writeDictionaryEntries sets the field type, flags, border and background, then hands the
 * dictionary to the option cache and refreshes the widgets. getOperations builds the drawing
 * operators: highlight bars for the selected indices, then one line of Helv text for each cached
 * option. onPopulate replaces the operators of the "N" appearance with that list while the render
 * depth is raised.
 */
package app.forms;

import app.color.Color2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import java.util.List;

public final class ComboBoxWidget extends FieldWidget2 {
    ComboBoxWidget(Node2 node, DocumentContext context) {
        super(node, context);
    }

    /**
     * A failure while measuring text is swallowed and yields 0.0, so the text is placed as if it
     * had no width rather than aborting the appearance.
     */
    private static double getStringWidth(String text, FormField font, double fontSize) {
        double result = 0.0;

        try {
            result = font.getWidget().measureText(text, fontSize);
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    final void writeDictionaryEntries(PageContentWriter page) {
        // The superclass entries are written first, so the entries below replace any of the same
        // keys it set.
        super.writeDictionaryEntries(page);
        this.getDictionary().putEntry("FT", new PdfName("Ch"));
        this.getDictionary().putEntry("F", new PdfNumber(4.0)); // set print flag

        // add blank opt entry
        this.getDictionary().putEntry("Opt", new PdfArray(page.page));
        // add border properties
        PdfDictionary2 border = new PdfDictionary2(page.page);
        border.putEntry("S", new PdfName("S")); // style
        border.putEntry("W", new PdfNumber(0.0)); // remove border
        this.getDictionary().putEntry("BS", border);
        // add mk dictionary
        PdfDictionary2 mk = new PdfDictionary2(page.page);
        PdfArray arr = new PdfArray(page.page);
        mk.putEntry("BG", arr);
        arr.addObject(new PdfNumber(1.0)); // one element white
        this.getDictionary().putEntry("MK", mk);

        // The Opt array starts empty here; the option cache then receives the whole dictionary,
        // and updateWidgets runs only after all entries are in place.
        this.getCache().appendOption(this.getDictionary());
        this.updateWidgets();
    }

    @Override
    protected final List getOperations(Annotation2.AppearanceState state, Annotation2 ann) {
        List result;

        result = super.getOperations(state, ann);
        Rectangle3 bbox = ann.getPageRect();
        // Without a default appearance the size is 12 and the spacing 14; with one, the spacing is
        // the font size plus 2, so size 10 gives a spacing of 12.
        double fontSize = 12.0;
        double lineSpacing;

        if (this.getDefaultAppearance() != null) {
            fontSize = this.getDefaultAppearance().getFontSize();
            lineSpacing = fontSize + 2.0;
        } else
            lineSpacing = 14.0;

        result.add(new Annotation3.BeginMarkedContent());
        result.add(new Annotation3.SetFont("Helv", fontSize));
        result.add(new Annotation3.SetFillColor(Color2.BLACK));

        double borderWidth = 0.0;

        if (this.getBorder() != null)
            borderWidth = this.getBorder().getWidth();

        // highlight the selected items
        if (this.getSelectedIndices() != null)
            for (int selectedIndex : this.getSelectedIndices()) {
                if (selectedIndex != -1) {
                    // With a box height of 100, a spacing of 14 and index 2, the bar starts at 100
                    // - 28 - 2 = 70 and is 14 high; an index of -1 means nothing is selected and
                    // draws no bar.
                    double fy = bbox.getHeight() - (selectedIndex * lineSpacing) - 2.0 /* fudge factor */;

                    result.add(new Annotation3.SetFillColor(0.6, 0.75, 0.8));
                    result.add(new Annotation3.AppendRectangle(0.0, fy, bbox.getWidth(), lineSpacing));
                    result.add(new Annotation3.FillPath());
                }
            }

        // add opt
        double fy = bbox.getHeight() - lineSpacing;
        result.add(new Annotation3.SetFillColor(Color2.BLACK));

        for (SourceInfo value : (Iterable<SourceInfo>) this.getCache()) {
            result.add(new Annotation3.BeginText());

            Color2 fillColor = Color2.BLACK;

            if (this.getColor() != null)
                fillColor = this.getColor().toNativeColor();

            ResourceCache resources;

            // Uses the "N" appearance's own resources only if they already hold a Helv font;
            // otherwise the form's default resources are created if needed and used.
            if (this.getAppearance().getField("N") != null
                    && this.getAppearance().getField("N").getResources().getFont() != null
                    && this.getAppearance().getField("N").getResources().getFont().hasFont("Helv"))
                resources = this.getAppearance().getField("N").getResources();
            else {
                this.form.getLayoutEngine().ensureDefaultResources();
                resources = this.form.getLayoutEngine().getDefaultResources();
            }

            FormField font = resources.getFont().getFont("Helv");
            double stringWidth = getStringWidth(value.getName(), font, fontSize);
            double fx;

            // For a width of 200, a text width of 50 and a border of 1, left alignment gives x =
            // 3, right gives 149 and center gives 75; an unknown alignment code puts the text at
            // 0.
            switch (this.getAlignment()) {
                case 0: // left
                    fx = borderWidth * 2.0 + 1.0;
                    break;
                case 2: // right
                    fx = bbox.getWidth() - borderWidth - stringWidth;
                    break;
                case 1: // center
                    fx = (bbox.getWidth() - stringWidth) / 2.0;
                    break;
                default:
                    fx = 0.0;
                    break;
            }

            result.add(new Annotation3.SetFillColor(fillColor));
            result.add(new Annotation3.SetFont("Helv", fontSize));
            result.add(new Annotation3.MoveText(fx, fy));
            result.add(new Annotation3.ShowText(value.getName()));
            fy -= lineSpacing;
            result.add(new Annotation3.EndText());
        }

        result.add(new Annotation3.EndMarkedContent());

        return result;
    }

    @Override
    final void onPopulate(Annotation2 ann) {
        super.onPopulate(ann);
        FormXObject xObj = ann.getAppearances().getField("N");
        // The old operators are cleared first so that repeated population does not stack
        // appearances.
        xObj.getFormHelper().clear();
        ContentStream.incrementRenderDepth();

        try {
            xObj.getFormHelper().appendAll(this.getOperations(new Annotation2.AppearanceState("N"), ann));
        } finally {
            ContentStream.decrementRenderDepth();
        }
    }
}
