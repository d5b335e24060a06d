/*
 * On entering a resource collection, turns each Transform in it into a new transform and adds it
 * to the editor as a segment, disposing the enumerator on both normal and exceptional exit.
 */
package app.render.handlers;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.Transform;
import app.editor.tools.ToolContext;
import app.render.shape.SymbolConverter;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfResourceCollection;

public class ColorStopHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        PdfResourceCollection page = ValueConverter.coerce(node, PdfResourceCollection.class);
        if (page == null) {
            return;
        }

        if (page.getResources() == null)
            return;
        Enumerator<Transform> it = page.getResources().getEnumerator();
        try {
            while (it.hasNext()) {
                Transform t = it.next();
                float a = t.getA(), b = t.getB(), c = t.getC(), d = t.getD(), e = t.getE(), f = t.getF();

                float x, y;
                // When the context is visible (set by ImageHandler or PathShapeHandler, cleared by
                // OffsetHandler), the translation comes from the stored margins; otherwise it
                // comes from e and f in pixels with y negated.
                if (context.isVisible()) {
                    x = context.getMarginLeft();
                    y = context.getMarginTop();
                }
                else {
                    x = SymbolConverter.toPixels(e);
                    y = -SymbolConverter.toPixels(f);
                }

                // Zero scales become 1 before their signs are taken.
                if (a == 0)
                    a = 1;
                if (d == 0)
                    d = 1;
                int ii = MathOps.signFloat(a) * MathOps.signFloat(d);
                b = ii * MathOps.signFloat(c) * MathOps.absFloat(b);
                // Uses t.getB() because b was overwritten above; for example, a=-2, d=3, b=4, c=-5
                // gives ii=-1, b=4, c=-5.
                c = MathOps.signFloat(t.getB()) * ii * MathOps.absFloat(c);

                Transform t2 = new Transform(a, b, c, d, x, y);
                context.getEditor().addSegment(t2);
            }
        }
        catch (Throwable ex) {
            if (ValueConverter.isInstanceOf(it, Disposable2.class))
                it.dispose();
            throw ex;
        }
        if (ValueConverter.isInstanceOf(it, Disposable2.class))
            it.dispose();
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
