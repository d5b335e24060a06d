/*
 * Builds the appearance of a watermark-style annotation from its dictionary: overlay and interior
 * colours, overlay text with alignment and repeat flags, and two appearance streams. onPopulate
 * creates the N and R form XObjects, registers Helvetica as Helv on the R resources, and fills
 * each stream with the operator list that getOperations returns for that state name. N paints a
 * filled rectangle in the overlay colour; R sets the interior colour, clips to the rectangle and
 * writes the overlay text.
 */
package app.forms;

import java.util.List;

import app.collections4.ObjectList;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;

public final class WatermarkAppearance extends Annotation2 {

    WatermarkAppearance(Node2 annotation, DocumentContext ctx) {
        super(annotation, ctx);
    }

    /**
     * OC components are divided by 255, so [255, 128, 0] gives about 1.0, 0.502 and 0.0. A missing
     * or non-array entry, or one with fewer than three items, gives the default foreground colour.
     */
    public final Color2 getOverlayColor() {
        Color2 color = Color2.defaultForeground();
        if (getDictionary().hasName("OC")) {
            PdfObject obj = getDictionary().getItem("OC");
            if (obj.toArray() == null) {
                return color;
            } else if (obj.toArray().getCount() < 3) {
                return color;
            } else {
                double red = obj.toArray().getObjectAt(0).asNumber().getRealValue() / 255.0;
                double green = obj.toArray().getObjectAt(1).asNumber().getRealValue() / 255.0;
                double blue = obj.toArray().getObjectAt(2).asNumber().getRealValue() / 255.0;
                return new Color2(new double[] {red, green, blue});
            }
        } else {
            return color;
        }
    }

    public final Color2 getInteriorColor() {
        Color2 color = Color2.defaultForeground();
        if (getDictionary().hasName("IC")) {
            PdfObject obj = getDictionary().getItem("IC");
            if (obj.toArray() == null) {
                return color;
            } else if (obj.toArray().getCount() < 3) {
                return color;
            } else {
                // Unlike OC, IC components are used as stored, without dividing by 255.
                double red = obj.toArray().getObjectAt(0).asNumber().getRealValue();
                double green = obj.toArray().getObjectAt(1).asNumber().getRealValue();
                double blue = obj.toArray().getObjectAt(2).asNumber().getRealValue();
                color = new Color2(new double[]{red, green, blue});
            }
        }
        return color;
    }

    public final String getOverlayText() {
        if (getDictionary().hasName("OverlayText")) {
            PdfObject obj = getDictionary().getItem("OverlayText");
            if (obj.asStringObject() != null)
                return obj.asStringObject().getText();
        }

        return null;
    }

    public final int getAlignment2() {
        if (getDictionary().hasName("Q") && getDictionary().getItem("Q").asNumber() != null) {
            // Maps Q values 0, 1 and 2 to 1, 2 and 3, which getOperations treats as left, centred
            // and right. Any other number, or a missing or non-numeric Q, gives 1.
            switch (getDictionary().getItem("Q").asNumber().getIntValue()) {
                case 1:
                    return 2;

                case 2:
                    return 3;

                case 0:
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    public final boolean isRepeating() {
        if (getDictionary().hasName("Repeat") && getDictionary().getItem("Repeat").asBoolean() != null)
            return getDictionary().getItem("Repeat").asBoolean().isFlagged();
        return false;
    }

    @Override
    protected final List getOperations(AppearanceState state, Annotation2 annotation) {
        ObjectList operations2 = new ObjectList();
        operations2.add2(new Annotation3.BeginMarkedContent());
        // Any state name other than R or N yields only the opening BeginMarkedContent and the
        // closing RestoreState.
        if ("R".equals(state.stateName)) {
            operations2.add2(new Annotation3.SetStrokeColor(getInteriorColor().toNativeColor()));
            operations2.add2(new Annotation3.SetFillColor(getInteriorColor().toNativeColor()));
            operations2.add2(new Annotation3.Rectangle(0.0, 0.0, getRect().getWidth(),
                    getRect().getHeight()));
            operations2.add2(new Annotation3.ClipPath());
            if (getOverlayText() != null) {
                operations2.add2(new Annotation3.BeginText());
                operations2.add2(new Annotation3.SetStrokeColor(getColor().toNativeColor()));
                operations2.add2(new Annotation3.SetFillColor(getColor().toNativeColor()));
                double x = 0.0;
                // Starts at the top edge; each line below first moves the text position down 10
                // units before showing the text.
                double y = getRect().getHeight();
                FormField font = FontLoader.loadFont("Helvetica");
                switch (getAlignment2()) {
                    case 2:
                        // With a width of 200 and text measuring 60 at size 10, x is (200 - 60) /
                        // 2 = 70.
                        x = (getWidth() - font.getAction().measureString(getOverlayText(), 10.0)) / 2.0;
                        break;

                    case 3:
                        x = getWidth() - font.getAction().measureString(getOverlayText(), 10.0);
                        break;

                    case 1:
                    default:
                        x = 0.0;
                        break;
                }
                // Helv must match the font name registered on the R resources in onPopulate.
                operations2.add2(new Annotation3.SelectFont("Helv", 10.0));
                operations2.add2(new Annotation3.MoveText(x, y));
                // Writes the text line by line downwards; with repeat it fills the whole height.
                do {
                    operations2.add2(new Annotation3.MoveText(0.0, -10.0));
                    operations2.add2(new Annotation3.ShowTextString(getOverlayText()));
                    y -= 10.0;
                } while (isRepeating() && y > 0.0);
                Annotation3 endText = new Annotation3.EndText();
                operations2.add2(endText);
            }
        } else if ("N".equals(state.stateName)) {
            operations2.add2(new Annotation3.SetStrokeColor(getOverlayColor().toNativeColor()));
            operations2.add2(new Annotation3.SetFillColor(getOverlayColor().toNativeColor()));
            operations2.add2(new Annotation3.SetLineWidth(5.0));
            operations2.add2(new Annotation3.Rectangle(0.0, 0.0, getRect().getWidth(),
                    getRect().getHeight()));
            Annotation3 fillNoStroke = new Annotation3.FillNoStroke();
            operations2.add2(fillNoStroke);
        }
        operations2.add2(new Annotation3.RestoreState());
        return operations2;
    }

    @Override
    final void onPopulate(Annotation2 annotation) {

        // When hidden3 is set, no appearance streams are built at all.
        if (hidden3)
            return;

        FormXObject formXObject = buildAppearance("N", annotation);
        FormXObject overlayAppearance = buildAppearance("R", annotation);

        ResourceCache resources2 = overlayAppearance.getResources();
        resources2.getFont().createFont("Helv","Helvetica");

        // The render depth is raised around both setOperations calls and lowered in finally, so it
        // stays balanced if building either operator list throws.
        ContentStream.incrementRenderDepth();
        try {
            formXObject.getFormHelper().setOperations(
                    getOperations(new AppearanceState("N"), annotation));
            overlayAppearance.getFormHelper().setOperations(
                    getOperations(new AppearanceState("R"), annotation));
        } finally {
            ContentStream.decrementRenderDepth();
        }
    }
}
