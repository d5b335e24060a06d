/*
 * Writes a Brush as one nested element whose name and keys depend on getKind. Each branch opens
 * its element with begin and closes it with end, placing any lists as nested begin/end pairs
 * inside. Members that may be null are skipped instead of written as empty. A texture's bytes are
 * not written inline but registered in the context's ResourceTable, and only the returned id is
 * written. A kind outside the five handled throws before anything is written.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.paint2.HatchProperty;
import a.a.a.x5.b.a.paint2.WrapMode;
import app.convert.UnsupportedFormatException;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientBrush2;
import app.draw.style.GradientStop;
import app.draw.style.StopsBrush;

final class BrushWriter {
    /**
     * Supplies both the ObjectWriter that all output goes through and the ResourceTable used for
     * texture data.
     */
    private ElementContext context;
    public BrushWriter(ElementContext context) {
        this.context = context;
    }

    public final void writeBrush(Brush brush) {
        // Brush kinds: 0 solid, 1 hatch, 2 texture, 3 linear gradient, 4 path gradient
        switch (brush.getKind()) {
            case 0: {
                ColorBrush solid = ((ColorBrush) brush);
                ObjectWriter writer = context.getWriter();
                writer.begin("SolidBrush");
                writer.writeColor("Color", solid.getColor());
                writer.end();
                break;
            }
            case 1: {
                GradientBrush2 hatch = ((GradientBrush2) brush);
                ObjectWriter writer = context.getWriter();
                writer.begin("HatchBrush");
                writer.writeColor("BackgroundColor", hatch.getStartColor());
                writer.writeColor("ForegroundColor", hatch.getEndColor());
                // The value from getWidth is written by its HatchProperty enum name, not as a
                // number.
                writer.writeEntry("HatchStyle", EnumHelper.getName(HatchProperty.class, hatch.getWidth()));
                writer.end();
                break;
            }
            case 3: {
                FillSymbolizer linear = ((FillSymbolizer) brush);
                ObjectWriter writer = context.getWriter();
                writer.begin("LinearGradientBrush");
                // Angle, IsScaled, WrapMode and Rectangle are always written; the other
                // linear-gradient members appear only when non-null.
                writer.writeDouble("Angle", linear.getAngle());
                if (linear.getBlendFactors() != null) {
                    writer.writeFloatArray("BlendFactors", linear.getBlendFactors());
                }
                if (linear.getBlendPositions() != null) {
                    writer.writeFloatArray("BlendPositions", linear.getBlendPositions());
                }
                if (linear.getEndColor() != null) {
                    writer.writeColor("EndColor", linear.getEndColor());
                }
                writer.writeBoolean("IsScaled", linear.isScaled());
                if (linear.getStartColor() != null) {
                    writer.writeColor("StartColor", linear.getStartColor());
                }
                if (linear.getTransform() != null) {
                    writer.writeMatrix("Transform", linear.getTransform());
                }
                writer.writeEntry("WrapMode", EnumHelper.getName(WrapMode.class, linear.getWrapMode()));
                writer.writeRectangle("Rectangle", linear.getRectangle());
                if (linear.getGradientStops() != null) {
                    // All stops go inside one "InterpolationColors" element, each as a nested
                    // "Color" element holding a "Color" and a "Position", kept in the brush's
                    // order.
                    writer.begin("InterpolationColors");
                    for (GradientStop stop : linear.getGradientStops()) {
                        writer.begin("Color");
                        writer.writeColor("Color", stop.getColor());
                        writer.writeFloat("Position", stop.getPosition());
                        writer.end();
                    }
                    writer.end();
                }
                writer.end();
                break;
            }
            case 4: {
                GradientBrush pathBrush = (GradientBrush) brush;
                ObjectWriter writer = context.getWriter();
                writer.begin("PathGradientBrush");
                if (pathBrush.getBlendFactors() != null) {
                    writer.writeFloatArray("BlendFactors", pathBrush.getBlendFactors());
                }
                if (pathBrush.getBlendPositions() != null) {
                    writer.writeFloatArray("BlendPositions", pathBrush.getBlendPositions());
                }
                if (pathBrush.getTransform() != null) {
                    writer.writeMatrix("Transform", pathBrush.getTransform());
                }
                writer.writeEntry("WrapMode", EnumHelper.getName(WrapMode.class, pathBrush.getWrapMode()));
                if (pathBrush.getCenterColor() != null) {
                    writer.writeColor("CenterColor", pathBrush.getCenterColor());
                }
                // CenterPoint and FocusScales are written unconditionally, unlike the other
                // path-gradient members around them.
                writer.writePoint("CenterPoint", pathBrush.getCenterPoint());
                writer.writePoint("FocusScales", pathBrush.getFocusScales());
                if (pathBrush.getGradientStops() != null) {
                    writer.begin("InterpolationColors");
                    for (GradientStop stop : pathBrush.getGradientStops()) {
                        writer.begin("Color");
                        writer.writeColor("Color", stop.getColor());
                        writer.writeFloat("Position", stop.getPosition());
                        writer.end();
                    }
                    writer.end();
                }
                if (pathBrush.getSurroundColors() != null) {
                    writer.begin("SurroundColors");
                    // Each surround color becomes its own "Color" element with the color stored
                    // under "Value".
                    for (Color2 color : pathBrush.getSurroundColors()) {
                        writer.begin("Color");
                        writer.writeColor("Value", color);
                        writer.end();
                    }
                    writer.end();
                }
                if (pathBrush.getPath() != null) {
                    // The path is written through writeAction, the same call CanvasConverter uses
                    // for its clip group.
                    writer.writeAction("Path", pathBrush.getPath());
                }
                writer.end();
                break;
            }
            case 2: {
                StopsBrush texture = (StopsBrush) brush;
                ObjectWriter writer = context.getWriter();
                writer.begin("TextureBrush");
                // getOrAddId returns the id of an existing entry with equal bytes. Two texture
                // brushes with identical image data therefore both write the same ResourceId, for
                // example 1, and the bytes are stored only once.
                writer.writeInt("ResourceId", context.getResources().getOrAddId(texture.getData()));
                if (texture.getTransform() != null) {
                    writer.writeMatrix("Transform", texture.getTransform());
                }
                writer.writeEntry("WrapMode", EnumHelper.getName(WrapMode.class, texture.getWrapMode()));
                // getMaxValue is written under "Opacity" and getStyle under "ImageArea".
                writer.writeFloat("Opacity", texture.getMaxValue());
                writer.writeRectangle("ImageArea", texture.getStyle());
                if (texture.getStops() != null) {
                    writer.begin("ColorMap");
                    for (Color2 color : texture.getStops()) {
                        writer.begin("Color");
                        writer.writeColor("Value", color);
                        writer.end();
                    }
                    writer.end();
                }
                writer.end();
                break;
            }
            default:
                // Only kinds 0 to 4 are handled. Any other kind throws here before begin is
                // called, so no partial element is written for it.
                throw new UnsupportedFormatException("Unsupported brush type.");
        }
    }
}
