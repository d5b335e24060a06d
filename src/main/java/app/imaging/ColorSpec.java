package app.imaging;

import app.fax.tasks.Annotation2;

/**
 *  Contains information about attribute's visual representation.
 *  
 */
@Annotation2
public class ColorSpec {

  private FigureGroup primary;
  private FigureGroup secondary;
  private int flags;
  /**
   *  Color
   *        blending mode.
   *       
   */
  private int mode;
  /**
   *  Effect
   *        weight.
   *       
   */
  private float weight;
  /**
   *  Alpha component.
   *       
   */
  private float alpha;

  /**
   *   
   *  Initializes a new instance of the ColorSpec class.
   *  
   *  @param primary Primary color.
   *  @param secondary Secondary color.
   *  @param blendMode Color blend mode.
   *  @param weight Color blend weight.
   *   
   */
  public ColorSpec(FigureGroup primary, FigureGroup secondary, int blendMode, 
    float weight) {
    // flags and alpha are not set here and stay 0 until setFlags or setAlpha is called. blendMode
    // and weight are stored without any range check.
    this.primary = primary;
    this.secondary = secondary;
    this.mode = blendMode;
    this.weight = weight;
  }

  /**
   *  Represents primary color.
   *     
   *  @return Primary color.
   *   
   */
  public final FigureGroup primary() {
    // Returns the stored reference, so changes made through it are seen by this spec. secondary()
    // behaves the same way.
    return this.primary;
  }

  /**
   *  Represents secondary color.
   *     
   *  @return Secondary color value.
   *   
   */
  public final FigureGroup secondary() {
    return this.secondary;
  }

  /**
   *  Returns effect flags.
   *     
   *  @return Effect flags.
   *   
   */
  public final int flags() {
    return this.flags;
  }

  /**
   *  Returns blend effect blend mode.
   *  @return Color blending mode.
   *   
   */
  public final int mode() {
    return this.mode;
  }

  /**
   *  Returns blend effect weight.
   *  @return Color blending weight.
   *   
   */
  public final float weight() {
    return this.weight;
  }

  /**
   *  Returns alpha value.
   *     
   *  @return Alpha value.
   *   
   */
  public final float alpha() {
    return this.alpha;
  }

  /**
   *   
   *  Sets flags.
   *  
   *  @param value Effect flags value to use for setting.
   *   
   */
  public final void setFlags(int value) {
    this.flags = value;
  }

  /**
   *   
   *  Sets alpha value.
   *  
   *  @param value Alpha value to use for setting.
   *   
   */
  public final void setAlpha(float value) {
    this.alpha = value;
  }
}
