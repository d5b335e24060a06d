package app.chart.layout;

import app.font.cid.PdfFont;
import app.pdf.shading.DualInputFunction;
import app.pdf.shading.FunctionBase;
import font.table.AffineMatrix2;

/** 
 * Holds chart properties. 
 */ 
public final class ChartOptions { 
 
    /** 
     * Gets the label style. 
     * @return The label style. 
     */ 
    public final PdfFont getLabelStyle() { 
        return this.labelStyle; 
    } 
  
    /** 
     * Gets the start angle. 
     */ 
    public final float getStartAngle() { 
        return this.startAngle; 
    }
 
    /** 
     * Gets the inside spacing size. 
     */ 
    public final float getSpacing() { 
        // Defaults to 0. ClassicChartPlot divides by this value when turning kerning offsets back
        // into numbers, so it must be non-zero before those calls.
        return this.spacing; 
    }

    /** 
     * Gets the style. 
     */ 
    public final FunctionBase getStyle() { 
        return this.style; 
    }

    /**
     * Gets the index.
     */
    public final int getIndex() {
        return this.index;
    } 

    /**
     * Gets the label.
     */
    public final String getLabel() {
        return this.label;
    } 
       
    /**
     * Gets the label format.
     */
    public final ContentStreamEditor.OperatorRef getLabelFormat() {
        return this.labelFormat;
    } 
       
    /**
     * Gets the label CTM.
     */
    public final AffineMatrix2 getTransform() {
        // Defaults to the identity matrix, whose first entry is 1. ClassicChartPlot multiplies
        // this entry by the first entry of getPivot to form a divisor.
        return this.labelTransform;
    } 

    /**
     * Gets the CTM.
     */
    public final AffineMatrix2 getPivot() {
        // Returns the field written by setTransform, not the one written by setPivot.
        return this.transform;
    } 

    /**
     * Gets the outline matrix.
     */
    public final AffineMatrix2 getOutline() {
        return this.outline;
    } 
 
    /** 
     * Gets the inside radius value. 
     */ 
    public final float getRadius() { 
        // Defaults to 100.
        return this.radius; 
    }

    /**
     * Gets the scale.
     */
    public final float getScale() {
        return this.scale;
    } 
 
    /**
     * Gets the rotation.
     */
    public final float getRotation() {
        return this.rotation;
    } 
 
    /**
     * Gets the padding.
     */
    public final float getPadding() {
        return this.padding;
    } 
 
    /**
     * Gets the minimum value on the chart scale.
     * @return A value.
     */
    final double getMinValue() {
        return this.minValue; 
    }

    /**
     * Gets the maximum value on the chart scale.
     * @return A value.
     */
    final double getMaxValue() {
        return this.maxValue;
    } 
        
    /** 
     * Gets a copy of this instance. 
     */ 
    final ChartOptions copy() { 
        // Matrices, style, label style and owner are shared by reference with the copy, so
        // changing a shared matrix in place affects both.
        ChartOptions item = new ChartOptions(); 
        item.startAngle = this.startAngle; 
        item.index = this.index; 
        item.padding = this.padding; 
        item.scale = this.scale; 
        item.labelStyle = this.labelStyle; 
        item.label = this.label; 
        item.spacing = this.spacing; 
        item.style = this.style; 
        item.radius = this.radius; 
        item.labelTransform = this.labelTransform; 
        item.transform = this.transform; 
        item.rotation = this.rotation; 
        item.minValue = this.minValue;
        item.maxValue = this.maxValue;
        item.outline = this.outline; 
        item.pivot = this.pivot; 
        item.owner = this.owner; 
 
        return item; 
    } 
 
    /** 
     * Sets the start angle. 
     * @param value The start angle. 
     */ 
    public final void setStartAngle(float value) { 
        this.startAngle = value; 
    }
 
    /** 
     * Sets the spacing. 
     * @param value The spacing. 
     */ 
    public final void setSpacing(float value) { 
        this.spacing = value; 
    }

    /**
     * Sets the index.
     */
    public final void setIndex(int value) {
        this.index = value;
    } 
 
    /**
     * Sets the label.
     */
    public final void setLabel(String value) {
        this.label = value;
    } 
 
    /**
     * Sets the label format.
     */
    public final void setLabelFormat(ContentStreamEditor.OperatorRef value) {
        this.labelFormat = value;
    } 
 
    /**
     * Sets the label CTM.
     */
    public final void setLabelTransform(AffineMatrix2 value) {
        this.labelTransform = value;
    } 

    /**
     * Sets the CTM.
     */
    public final void setTransform(AffineMatrix2 value) {
        this.transform = value;
    } 

    /**
     * Sets the pivot matrix.
     */
    public final void setPivot(AffineMatrix2 value) {
        this.pivot = value;
    } 

    /**
     * Sets the outline matrix.
     */
    public final void setOutline(AffineMatrix2 value) {
        this.outline = value;
    } 
 
    /** 
     * Sets the inside radius. 
     * @param value The inside radius. 
     */ 
    public final void setRadius(float value) { 
        this.radius = value; 
    } 
 
    /**
     * Sets the scale.
     */
    public final void setScale(float value) {
        this.scale = value;
    } 
        
    /**
     * Sets the minimum value on the chart scale.
     */
    final void setMinValue(double value) {
        this.minValue = value;
    } 
 
    /**
     * Sets the maximum value on the chart scale.
     */
    final void setMaxValue(double value) {
        this.maxValue = value;
    } 
 
    /**
     * Sets the padding.
     */
    public final void setPadding(float value) {
        this.padding = value;
    } 
 
    /**
     * Sets the rotation.
     */
    public final void setRotation(float value) {
        this.rotation = value;
    } 
 
    /** 
     * Sets the label style. 
     * @param value The label style. 
     */ 
    public final void setOwner(PdfFont value) { 
        // Writes the label style that getLabelStyle returns.
        this.labelStyle = value; 
    } 

    /**
     * Holds the start offset. 
     */ 
    private float startAngle = 0.0F; 
 
    /**
     * Holds the spacing. 
     */ 
    private float spacing = 0.0F; 
 
    /**
     * Holds the label style. 
     */ 
    private PdfFont labelStyle; 
 
    /**
     * Holds the style. 
     */ 
    private FunctionBase style = new DualInputFunction(0.0, 0.0, 0.0, true);
 
    /**
     * Holds the index. 
     */
    private int index = 0; 

    /**
     * Holds the label.
     */
    private String label;
        
    /**
     * Holds the label CTM.
     */
    private AffineMatrix2 labelTransform = new AffineMatrix2(new double[] { 1, 0, 0, 1, 0, 0 });
 
    /**
     * Holds the label format. 
     */
    private ContentStreamEditor.OperatorRef labelFormat;

    /**
     * Holds the scale.
     */
    private float scale = 1.0F;

    /**
     * Holds the radius.
     */
    private float radius = 1.0F * 100; 
         
    /**
     * Holds the rotation.
     */
    private float rotation = 0.0F;

    /**
     * Holds the padding.
     */
    private float padding = 0.0F;
        
    /**
     * Holds the minimum value.
     */
    private double minValue = 0.0D;
 
    /**
     * Holds the maximum value.
     */
    private double maxValue = 0.0D;
 
    /**
     * Holds the CTM.
     */
    private AffineMatrix2 transform = new AffineMatrix2(new double[] { 1, 0, 0, 1, 0, 0 });
 
    /**
     * Holds the outline matrix.
     */
    private AffineMatrix2 outline = null;
 
    /**
     * Holds the pivot matrix.
     */
    private AffineMatrix2 pivot = null;
 
    /**
     * Holds the owner. 
     */ 
    private Object owner = null;

    /** The text font: the label style. */
    public final PdfFont getFont() {
        return this.labelStyle;
    }

    /** The font's resource name: the label. */
    public final String getFontKey() {
        return this.label;
    }

    public final String getFontName() {
        return this.label;
    }

    /** The font size: the spacing that TJ offsets are divided by. */
    public final float getFontSize() {
        return this.spacing;
    }

    public final void setStyle(FunctionBase value) {
        this.style = value;
    }
}
