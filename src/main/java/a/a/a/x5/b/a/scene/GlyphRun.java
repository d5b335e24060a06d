package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;

/**
 * A run of text in the scene: font, origin, text and box, the fill brush and outline pen, the
 * render mode (byte: 1 fill, 2 stroke, 3 fill and stroke), an optional render transform, clip
 * path, hyperlink, glyph sequence and tag.
 */
public class GlyphRun extends Node2 implements CacheNode {
    private TextMetrics font;
    private Brush brush;
    private DashedStroke outline;
    private Color2 fillColor;
    private Color2 strokeColor;
    private float outlineWidth;
    private FloatPoint origin;
    private String text;
    private FloatSize size;
    private float charSpace;
    private byte renderMode = 1;
    private Transform transform;
    private TextGroup clip;
    private Clip jump;
    private GlyphSequence indices;
    private Object tag;
    /** The run's opacity; nothing sets it, so the run is opaque. */
    private float opacity = 1.0f;

    public GlyphRun(TextMetrics font, Brush brush, DashedStroke outline, FloatPoint origin, String text, FloatSize size, float charSpace) {
        this.font = font;
        this.brush = brush;
        this.outline = outline;
        this.origin = origin;
        this.text = text;
        this.size = size;
        this.charSpace = charSpace;
    }

    public GlyphRun(TextMetrics font, Color2 fillColor, Color2 strokeColor, FloatPoint origin, String text, FloatSize size, float charSpace) {
        this(font, new ColorBrush(fillColor), new DashedStroke(strokeColor), origin, text, size, charSpace);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public GlyphRun(TextMetrics font, Color2 fillColor, Color2 strokeColor, float outlineWidth, FloatPoint origin, String text, FloatSize size, float charSpace, byte renderMode) {
        this(font, new ColorBrush(fillColor), new DashedStroke(strokeColor, outlineWidth), origin, text, size, charSpace);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.outlineWidth = outlineWidth;
        this.renderMode = renderMode;
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitTextRun(this);
        }
    }

    /** The run's box at its origin, before the render transform. */
    public FloatRect getTextBounds() {
        return new FloatRect(origin, size);
    }

    /** Puts the transform in front of the run's own render transform. */
    public void applyCanvas(Transform canvas) {
        if (transform == null) {
            transform = canvas.copy();
        } else {
            transform.multiply(canvas, 1);
        }
    }

    @Override
    public Transform getCache() {
        return transform;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform value) {
        transform = value;
    }

    public TextMetrics getFont() {
        return font;
    }

    public TextMetrics getMetrics() {
        return font;
    }

    public Brush getBrush() {
        return brush;
    }

    public void setBrush(Brush value) {
        brush = value;
    }

    public Brush getFill() {
        return brush;
    }

    public DashedStroke getOutline() {
        return outline;
    }

    public void setPen(DashedStroke value) {
        outline = value;
    }

    public DashedStroke getStroke() {
        return outline;
    }

    /** The fill colour; for a run made with a brush, the colour of a solid brush (null for others). */
    public Color2 getFillColor() {
        if (fillColor == null && brush instanceof ColorBrush) {
            return ((ColorBrush) brush).getColor();
        }
        return fillColor;
    }

    public Color2 getStrokeColor() {
        return strokeColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float value) {
        outlineWidth = value;
    }

    public FloatPoint getOrigin() {
        return origin;
    }

    public void setOrigin(FloatPoint value) {
        origin = value;
    }

    public FloatPoint getPosition() {
        return origin;
    }

    public void setPosition(FloatPoint value) {
        origin = value;
    }

    public String getText() {
        return text;
    }

    public FloatSize getSize() {
        return size;
    }

    public void setSize(FloatSize value) {
        size = value;
    }

    public float getCharSpace() {
        return charSpace;
    }

    public float getCharSpacing() {
        return charSpace;
    }

    public byte getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(byte value) {
        renderMode = value;
    }

    public void setMode(byte value) {
        renderMode = value;
    }

    /** The clip path of the run. */
    public TextGroup getClip() {
        return clip;
    }

    public void setClip(TextGroup value) {
        clip = value;
    }

    public TextGroup getWrapped() {
        return clip;
    }

    public Clip getJump() {
        return jump;
    }

    public void setJump(Clip value) {
        jump = value;
    }

    /**
     * Lays the text out as glyphs of its font: each character gets the glyph its font maps it to
     * (none when the font has no glyph map or no glyph for it) and advances by its measured width
     * plus the character spacing. The result is what getIndices returns.
     */
    public void layout() {
        GlyphSequence.Builder builder = new GlyphSequence.Builder();
        if (this.text != null && this.font != null) {
            app.font.GlyphMap map = this.font.getFont() != null ? this.font.getFont().getGlyphMap() : null;
            for (int i = 0; i < this.text.length(); i++) {
                char ch = this.text.charAt(i);
                app.font.CharGlyph glyph = map != null ? map.findGlyph(ch) : null;
                Integer glyphIndex = glyph != null ? Integer.valueOf(glyph.getGlyphId()) : null;
                float advance = this.font.measureWidth(String.valueOf(ch)) + this.charSpace;
                builder.add(glyphIndex, advance, 0.0f, 0.0f);
            }
        }
        this.indices = builder.build();
    }

    public GlyphSequence getIndices() {
        return indices;
    }

    public void setIndices(GlyphSequence value) {
        indices = value;
    }

    public void setSequence(GlyphSequence value) {
        indices = value;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object value) {
        tag = value;
    }

    public FloatPoint getLocation() {
        return origin;
    }

    public void setLocation(FloatPoint value) {
        origin = value;
    }

    /** The x of the origin. */
    public float getX() {
        return origin.getX();
    }

    /** The y of the origin. */
    public float getY() {
        return origin.getY();
    }

    /** The render mode as flags: bit 1 fills the glyphs, bit 2 outlines them. */
    public int getFlags() {
        return renderMode;
    }

    /** The outline width. */
    public float getStrokeWidth() {
        return outlineWidth;
    }

    /** The run's font metrics (the same as getFont). */
    public TextMetrics getFontSpec() {
        return font;
    }

    /** The clip path (the same as getClip). */
    @Override
    public TextGroup getContent() {
        return clip;
    }

    public float getOpacity() {
        return opacity;
    }

    /** The run's glyphs (an empty sequence when none were set). */
    public GlyphSequence getGlyphInfo() {
        return indices != null ? indices : new GlyphSequence.Builder().build();
    }
}
