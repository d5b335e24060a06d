/*
 * Builds a DashedStroke from a Switch2: with a brush source the stroke uses that brush and the
 * inner scale and, when a render state exists, copies its dash, cap, join, offset, miter and other
 * settings; without one it is a default-colour stroke.
 */
package app.render.shape2;

import a.a.a.x5.model.RenderState;
import a.a.a.x5.model.Switch2;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;

public final class LineStyleFactory {
    public static DashedStroke createLineStyle(Switch2 source) {
        DashedStroke result;

        if (source.getOther() != null) {
            Brush brush = BrushFactory.createBrush(source.getOther());
            result = new DashedStroke(brush, source.getInner().getScale());

            if (source.getInner().getRenderState() != null) {
                RenderState style = source.getInner().getRenderState();

                int dashStyle = 0;
                // Only values 0 to 4 are kept; any other clipLeft leaves dashStyle 0, e.g. 7 gives
                // 0.
                switch (style.getClipLeft()) {
                    case 0:
                        dashStyle = 0;
                        break;
                    case 1:
                        dashStyle = 1;
                        break;
                    case 2:
                        dashStyle = 2;
                        break;
                    case 3:
                        dashStyle = 3;
                        break;
                    case 4:
                        dashStyle = 4;
                        break;
                }
                result.setDashStyle(dashStyle);
                result.setCap(style.getFlags());

                // A dash array is set only when it holds at least two values; otherwise setDashes
                // is not called.
                if (style.getGeometry() != null && style.getGeometry().getValues() != null && style.getGeometry().getValues().length > 1)
                    result.setDashes(style.getGeometry().getValues());

                if (style.getBrush() != null)
                    result.setPattern(style.getBrush().getPoints());

                result.setOffset(style.getRotation());
                result.setMiterLimit(style.getOpacity());
                result.setJoin(style.getClipTop());

                result.setMode(style.getOriginX());

                result.setAlign(style.getOriginY());

                result.setSegment(style.getWidth());
            }
        } else {
            // Without a brush source the inner scale and render state are not read.
            result = new DashedStroke(Color2.DEFAULT);
        }

        return result;
    }
}
