/*
 * Represents a text layer whose text, font, color, layout and transform come from one appearance
 * object chosen from the layer's resource blocks. The private constructor wires the document,
 * geometry and a LayerRenderer. It then takes the first block that is a PatternResource2, giving a
 * FieldAppearance, or a ShapeResource, giving a TextAnnotation. Most getters read that appearance
 * under streamLock. Static helpers resolve a FontDescriptor against installed fonts and detect
 * when matching fell back to the default family.
 */
package app.format.blocks;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.LayoutMetrics;
import a.a.a.x5.b.a.paint.FontFactory;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.render2.Appearance;
import a.a.a.x5.b.a.render2.FieldAppearance;
import app.render2.LayerRenderer;
import a.a.a.x5.b.a.render2.TextAnnotation;
import app.error.InvalidArgumentException;
import app.imaging.Color2;
import app.imaging.FontDescriptor;
import app.imaging.IntSize;
import app.imaging.PathSegments;
import app.imaging.StringFormat;
import app.psd.LayerInfo;
import app.psd.PsdHeader;
import app.psd.resource.PatternResource2;
import app.psd.resource.ShapeResource;
import app.raster.io.PixelBuffer;
import font.cache.FontInfo;
import font.cache.FontManager;

public class StyledText extends PsdLayer {
    /**
     * Set only by a constructor. Getters that call it need a block of one of the two accepted
     * types among the units, otherwise textRun is null.
     */
    private Appearance textRun;
    /**
     * Read once in the static initializer; isFallbackFont compares against it.
     */
    private static final String defaultFontFamily;
    private PixelBuffer colorProfile;
    private LayerInfo textSource;


    private StyledText() {
    }

    private StyledText(PsdHeader head, PathSegments geometry) {
        setDocument(head);
        setPathSegments(geometry);

        LayerRenderer callback = new LayerRenderer(this, geometry, head);
        setSourceChecked(callback);
    }

    private StyledText(PsdHeader head, PathSegments geometry, LayerInfo textunit, BlockHeader[] units) {
        this(head, geometry);

        this.textSource = textunit;
        updateElements(units);

        // Scanning stops at the first block of either type, so a later block of the other type is
        // ignored.
        for (BlockHeader unit : units) {
            boolean isFieldRun = ValueConverter.isInstanceOfType(unit, PatternResource2.class);
            if (isFieldRun) {
                this.textRun = new FieldAppearance(this, this.textSource, (PatternResource2)unit);
                break;
            }
            boolean isType = ValueConverter.isInstanceOfType(unit, ShapeResource.class);
            if (isType) {
                this.textRun = new TextAnnotation(this, this.textSource, (ShapeResource)unit);
                break;
            }
        }
    }

    static {
        defaultFontFamily = FontFamily.getDefaultFamily().getFamilyName();
    }

    /**
     * Looks the name up in FontManager. A hit replaces the name with the full name and adds that
     * font's style flags. If this full-name descriptor is not a fallback, a descriptor with the
     * family name and the same size and style is returned instead. Otherwise, or when there is no
     * hit, the first descriptor is returned. Both carry units 2 and the size from scaleSize.
     */
    public static FontDescriptor resolveFont(FontDescriptor descriptor, float atSize, double grade) {
        String family;
        int style = descriptor.getStyle();

        FontInfo fontInfo = FontManager.getFont(descriptor.getName());
        if (fontInfo != null) {
            family = fontInfo.getFullName();
            style |= fontInfo.getStyleFlags();
        }
        else {
            family = descriptor.getName();
        }

        FontDescriptor first = new FontDescriptor(family, scaleSize(atSize, grade), style, 2);
        if (fontInfo != null && !isFallbackFont(first)) {
            return new FontDescriptor(fontInfo.getFamilyName(), scaleSize(atSize, grade), style, 2);
        }
        return first;
    }

    public static StyledText create(PsdHeader head, PathSegments geometry, LayerInfo infoUnit, BlockHeader[] units) {
        return new StyledText(head, geometry, infoUnit, units);
    }

    /**
     * The copy shares the same textRun object and starts without a colorProfile.
     */
    private StyledText(StyledText other) {
        super(other);

        this.textSource = other.textSource;
        this.textRun = other.textRun;
    }

    /**
     * Factors within 0.001 of zero mean no scaling. Size 12 with factor 0 stays 12; with factor
     * 1.5 it becomes 18.
     */
    private static float scaleSize(float workingSize, double factor) {
        if (MathOps.absDouble(factor) < 0.001) {
            return workingSize;
        }
        return (float)(workingSize * factor);
    }

    public static FontDescriptor withFamily(FontDescriptor fm, String fontFamily) {
        return new FontDescriptor(fontFamily, fm.getSize(), fm.getStyle(), fm.getUnits());
    }

    /**
     * Returns false when a non-default name was matched to the default family. Otherwise it
     * returns true whenever the matched family differs from FontFactory's default font family. The
     * matched spec is disposed in every case.
     */
    public static boolean isFallbackFont(FontDescriptor fontDescriptor) {
        FontSpec spec = FontManager.matchFont(fontDescriptor);

        try {
            if (!fontDescriptor.getName().equals(defaultFontFamily) && spec.getFamilyName().equals(defaultFontFamily)) {
                return false;
            }
            return !StringUtils2.equalsNullSafe(spec.getFamilyName(), FontFactory.defaultFont().getFamilyName());
        }
        finally {
            spec.dispose();
        }
    }

    @Override
    protected final Object copyLayer() {
        return (Object)new StyledText(this);
    }

    /**
     * When the run has no font, a fixed Arial 10 descriptor is returned.
     */
    public FontDescriptor getFont() {
        synchronized (streamLock) {
            if (textRun.getFont() != null) {
                return this.textRun.getFont();
            }
            return new FontDescriptor("Arial", 10.0F, 3);
        }
    }

    public String getFamilyName() {
        synchronized (streamLock) {
            return this.textRun.getTextValue();
        }
    }

    public String getStyleName() {
        synchronized (streamLock) {
            return this.textRun.getCleanText();
        }
    }

    public Color2 getParagraphStyle() {
        synchronized (streamLock) {
            return this.textRun.getFillColor();
        }
    }

    /**
     * Exactly six values are required. They are stored only for a FieldAppearance run and ignored
     * for any other run.
     */
    public final void setTransform(double[] values) {
        if (values.length != 6) {
            throw new InvalidArgumentException("Transform matrix length must 6");
        }

        FieldAppearance field = ValueConverter.coerce(this.textRun, FieldAppearance.class);
        if (field != null) {
            field.setValues(values);
        }
    }

    public final void setListener(PixelBuffer profile) {
        this.colorProfile = profile;
    }

    /**
     * Field runs measure shape bounds at the scale derived from getTransformValues; other runs use
     * the layer size.
     */
    public final IntSize getBounds3() {
        FieldAppearance field = ValueConverter.coerce(this.textRun, FieldAppearance.class);

        if (field != null) {
            float baseScale = LayoutMetrics.matrixScale(getTransformValues());
            return field.getFontSet().getShapeBounds(baseScale);
        }
        return getSize();
    }

    /**
     * Returns the field values or the annotation path points, or null when the run is neither
     * type.
     */
    public final double[] getTransformValues() {
        synchronized (streamLock) {
            FieldAppearance field = ValueConverter.coerce(this.textRun, FieldAppearance.class);

            if (field != null) {
                return field.getValues();
            }
            else {
                TextAnnotation annotation = ValueConverter.coerce(this.textRun, TextAnnotation.class);
                if (annotation != null) {
                    return annotation.getPathPoints();
                }
            }
            return null;
        }
    }

    public final PixelBuffer getListener() {
        return this.colorProfile;
    }

    public final StringFormat getLayout() {
        synchronized (streamLock) {
            return this.textRun.getJustification();
        }
    }

    public final Appearance getRun() {
        return this.textRun;
    }

    /**
     * Nulling colorProfile after dispose means a repeated call does not dispose it again; the base
     * cleanup runs last.
     */
    @Override
    protected final void disposeUnmanaged() {
        if (this.colorProfile != null) {
            this.colorProfile.dispose();
            this.colorProfile = null;
        }
        super.disposeUnmanaged();
    }
}
