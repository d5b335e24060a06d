/*
 * Builds a natural cubic spline through integer points and evaluates it. build solves a
 * tridiagonal system with zero end values for each node's second derivative. From those it derives
 * the third derivative and the slope at the node ending each segment. evaluate must follow build:
 * it bisects for the first node at or right of x and expands a Taylor series about it. Points need
 * distinct, ascending X values, and at least two are required.
 */
package app.spline;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.exceptions.NotBuiltException;
import app.imaging.IntPoint;

public class CubicSpline
{
    private SplineNode[] splines;

    static
    {
        // Registers the SplineNode factory with ValueConverter before build asks it for the node
        // array type.
        ValueConverter.registerFactory(SplineNode.class, new SplineNodeFactory());
    }
	
	/**
	 * Evaluates a cubic spline
	 * @throws NotBuiltException Thrown when cubic spline not built
	 */
	public final double evaluate(double x)
	{
		if (this.splines == null)
			throw new NotBuiltException("Splines haven't built");
		
		SplineNode c;
		int k = this.splines.length;
		
		// Check for range exceptions
		if (x <= this.splines[0].position)
		{
			c = this.splines[0];
			x = c.position;
		}
		else if (x >= this.splines[k - 1].position)
		{
			c = this.splines[k - 1];
			x = c.position;
		}
		
		// Find find nearest two points using the bisection method
		int c1 = 0;
		int c0 = this.splines.length;
		c = new SplineNode();
		SplineNode nearest;
		
		if (x <= this.splines[0].position)
			nearest = this.splines[0];
		else if (x >= this.splines[c0 - 1].position)
			nearest = this.splines[c0 - 1];
		else
		{
			c0--;
			// With positions 0, 10, 20, 30 and x = 15, this narrows to c1 = 1 and c0 = 2, so node
			// 2 is used with h = -5.
			while (c1 + 1 < c0)
			{
				k = (c0 - c1) / 2 + c1;
				
				if (x <= this.splines[k].position)
					c0 = k;
				else
					c1 = k;
			}
			
			nearest = this.splines[c0];
		}
		nearest.copyTo(c);
		
		// Evaluate cubic spline
		double h = x - c.position;
		return ((c.value + h * (c.slope + h * (0.5 * c.secondDerivative + h * c.cubicCoeff / 6.0)))); 
	}
	
	public final void build(IntPoint[] points)
	{
		HashDictionary<Integer, Boolean> exists = new HashDictionary<Integer, Boolean>();
		
		// Check for point duplicates
		for (IntPoint tp : points)
		{ 
			// A repeated X would give a zero-width segment and divide by zero, so it is rejected
			// with ArgumentException.
			if (exists.containsKey(tp.getX()))
				throw new ArgumentException("The data for spline you trying to build consists duplicate points");
			else
				exists.add(tp.getX(), true);
		}
		
		int k = points.length;
		this.splines = (SplineNode[])SystemArray.unwrap(SystemArray.newArray(
		    ValueConverter.typeOf(SplineNode.class), k));
		for (int i = 0; i < k; ++i)
		{
			this.splines[i].position = points[i].getX();
			this.splines[i].value = points[i].getY();
		}
		
		this.splines[k-1].secondDerivative = 0;
		this.splines[0].secondDerivative = 0;

	    double[] u = new double[k - 1];
	    double[] y2 = new double[k - 1];

	    y2[0] = 0;
	    u[0] = 0;
		
	    // Solve the triadiagonal equation system
	    for (int i = 1; i < k - 1; ++i)
	    {
		     double a0 = points[i].getX() - points[i-1].getX();
		     double a1 = points[i+1].getX() - points[i].getX();
		     double dy = 6 * ((points[i+1].getY() - points[i].getY()) / a1 - (points[i].getY() - points[i-1].getY()) / a0);
		     // For the points (0,0), (1,1), (2,0): a0 = a1 = 1, dy = -12 and a = 4. That gives
		     // u[1] = -0.25 and y2[1] = -3, so node 1 gets a second derivative of -3.
		     double a = (a0 + a1) * 2 + a0 * u[i - 1];

			 u[i] = -a1 / a;
			 y2[i]=  (dy - a0 * y2[i-1]) / a;
	    }
		
	    // Build spline coefficients
	    for (int i = k - 2; i > 0; --i)
	    {
	    	 this.splines[i].secondDerivative = u[i] * this.splines[i + 1].secondDerivative + y2[i];
	    }

	    for (int i = k - 1; i > 0; --i)
	    {
		     double a0 = points[i].getX() - points[i - 1].getX();
		     // cubicCoeff is the third derivative and slope the first derivative at the segment's
		     // right end, the node that evaluate expands about.
		     this.splines[i].cubicCoeff = (this.splines[i].secondDerivative - this.splines[i - 1].secondDerivative) / a0;
		     this.splines[i].slope =  (points[i].getY() - points[i - 1].getY()) / a0 +
		     a0 * (this.splines[i].secondDerivative * 2 + this.splines[i - 1].secondDerivative) / 6;
	    }
	}
}
