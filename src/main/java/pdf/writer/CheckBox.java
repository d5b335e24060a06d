/*
 * Builds a check-box form field from a circle and takes its checked state from whether the circle
 * is filled. The constructor renders two appearance form XObjects up front: a framed box for off,
 * and the same box with a black cross for on. writeExtras refers to both by reference, and
 * writeAppearanceStreams writes them out after the field dictionary that FormField.writeTo emits.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatRect;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.scene.Circle;

final class CheckBox extends FormField {
    private boolean checked = false;
    private FormXObject offAppearance;
    private FormXObject onAppearance;

    CheckBox(PdfPage parent, Circle circle) {
        super(parent, circle);
        this.checked = circle.isFilled();

        // Both appearances use the field's size anchored at the origin, because an appearance
        // stream has its own coordinate space; a 20 by 12 field gives a box from 0,0 to 20,12.
        FloatRect appearanceBounds = new FloatRect(0, 0, this.getRect().getWidth(), this.getRect().getHeight());
        this.offAppearance = new FormXObject(this.writer);
        this.offAppearance.mergeBBox(appearanceBounds);
        this.offAppearance.setFormData(new ByteArraySource());
        ContentWriter contentWriter = new ContentWriter(this.offAppearance.getFormData());
        drawBackground(contentWriter, this.offAppearance.getBBox());
        this.onAppearance = new FormXObject(this.writer);
        this.onAppearance.mergeBBox(appearanceBounds);
        this.onAppearance.setFormData(new ByteArraySource());
        ContentWriter onContentWriter = new ContentWriter(this.onAppearance.getFormData());
        drawBackground(onContentWriter, appearanceBounds);
        // Strokes the two diagonals in black (0 G sets the stroking gray), from minX,minY to
        // maxX,maxY and then from minX,maxY to maxX,minY, which together form the cross.
        onContentWriter.writeRaw("0 G ");
        onContentWriter.writeFloat(appearanceBounds.getMinX());
        onContentWriter.writeSpace();
        onContentWriter.writeFloat(appearanceBounds.getMinY());
        onContentWriter.writeRaw(" m ");
        onContentWriter.writeFloat(appearanceBounds.getMaxX());
        onContentWriter.writeSpace();
        onContentWriter.writeFloat(appearanceBounds.getMaxY());
        onContentWriter.writeRaw(" l s ");
        onContentWriter.writeFloat(appearanceBounds.getMinX());
        onContentWriter.writeSpace();
        onContentWriter.writeFloat(appearanceBounds.getMaxY());
        onContentWriter.writeRaw(" m ");
        onContentWriter.writeFloat(appearanceBounds.getMaxX());
        onContentWriter.writeSpace();
        onContentWriter.writeFloat(appearanceBounds.getMinY());
        onContentWriter.writeRaw(" l s ");
    }

    @Override
    protected final int getFieldType() {
        return 0;
    }

    @Override
    protected final void writeExtras(XrefWriter out) {
        // The /DV default is written only for a checked box, and then its value is /On.
        String hiddenState = !this.checked ? "/Off" : "/On";
        if (this.checked)
            out.writeNameValue("/DV", hiddenState);
        // /AP /N maps each state name to its appearance object and /AS picks the one shown now, so
        // a viewer can switch between them.
        out.writeRaw("/AP");
        out.beginDict();
        out.writeRaw("/N");
        out.beginDict();
        out.writeLineText("/Off");
        out.writeLineText(this.offAppearance.getReference());
        out.writeLineText("/On");
        out.writeLineText(this.onAppearance.getReference());
        out.endDict();
        out.endDict();
        out.writeNameValue("/AS", this.checked ? "/On" : "/Off");
    }

    @Override
    protected final void writeAppearanceStreams(XrefWriter out) {
        this.onAppearance.writeTo(out);
        this.offAppearance.writeTo(out);
    }
}
