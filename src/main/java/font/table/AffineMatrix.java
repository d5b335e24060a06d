package font.table;

/**
 * Holds six doubles. The constructor order is scaleX, scaleY, shearY, translateX, shearX,
 * translateY.
 */
public class AffineMatrix implements PathSink
{
	/**
	 * Gets or sets the scaleX.
	 */
	private double scaleX;
	
	/**
	 * Gets or sets the scaleY.
	 */
    private double scaleY;
    
	/**
	 * Gets or sets the shearY.
	 */
    private double shearY;
    
	/**
	 * Gets or sets the translateX.
	 */
    private double translateX;
    
	/**
	 * Gets or sets the shearX.
	 */
    private double shearX;
    
	/**
	 * Gets or sets the translateY.
	 */
    private double translateY;
    
    /**
     * Creates a new instance of the AffineMatrix class.
     * @param scaleX The value.
     * @param scaleY The value.
     * @param shearY The value.
     * @param translateX The value.
     * @param shearX The value.
     * @param translateY The value.
     */
    public AffineMatrix(double scaleX, double scaleY, double shearY, double translateX, double shearX, double translateY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.shearY = shearY;
        this.translateX = translateX;
        this.shearX = shearX;
        this.translateY = translateY;
    }
    
	/**
	 * Gets the scaleX.
	 */
    public double getScaleX()
    {
        return this.scaleX;
    }
    
	/**
	 * Gets the shearY.
	 */
    public double getShearY()
    {
        return this.shearY;
    }
    
	/**
	 * Gets the shearX.
	 */
    public double getShearX()
    {
        return this.shearX;
    }
    
	/**
	 * Gets the scaleY.
	 */
    public double getScaleY()
    {
        return this.scaleY;
    }
    
	/**
	 * Gets the translateX.
	 */
    public double getTranslateX()
    {
        return this.translateX;
    }
    
	/**
	 * Gets the translateY.
	 */
    public double getTranslateY()
    {
        return this.translateY;
    }
    
    /**
     * Offsets all values by the given amounts.
     * @param pointX The amount added to the X values.
     * @param pointY The amount added to the Y values.
     */
    @Override
    public void setPoint(double pointX, double pointY)
    {
        // Every field is shifted, not only the translations. pointX goes to scaleX, shearY and
        // shearX, and pointY goes to scaleY, translateX and translateY. For example, setPoint(1,
        // 2) on all zeros gives 1, 2, 1, 2, 1, 2.
        this.scaleX += pointX;
        this.scaleY += pointY;
        this.shearY += pointX;
        this.translateX += pointY;
        this.shearX += pointX;
        this.translateY += pointY;
    }
    
    @Override
    public PathSink copy()
    {
    	// Passes the fields in constructor order, so the copy matches field by field.
    	return new AffineMatrix(this.scaleX, this.scaleY, this.shearY, this.translateX, this.shearX, this.translateY);
    }
}
