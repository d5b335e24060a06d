/*
 * Converts among plain Shapes, CurvePath, its wrapped GeneralPath and GlyphPath. Each conversion
 * goes through a CurvePath, reusing an existing one instead of copying it.
 */
package shape.path;

import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.PathData;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class PathUtil {
	/**
	 * null gives null, a CurvePath comes back as the same object, and a GlyphPath yields the path
	 * it holds; any other shape is copied into a new CurvePath, whose construction turns
	 * quadratics into cubics.
	 */
	public static CurvePath toCurvePath(Shape shape) {
		if (shape == null) {
			return null;
		} else if (shape instanceof CurvePath) {
			return (CurvePath)shape;
		} else if (((Object) shape) instanceof GlyphPath) {
			return ((GlyphPath) (Object) shape).getPath();
		} else {
			return new CurvePath(shape);
		}
	}
	
	public static GeneralPath toGeneralPath(CurvePath ePath) {
		// Returns the live wrapped path, so edits to it change ePath.
		return ePath.getPath();
	}

    /**
     * Converts the specified shape to a GlyphPath
     * @param shape The shape
     * @return the GlyphPath
     */
    public static GlyphPath toGlyphPath(Shape shape)
    {
        // Points and segment types for the GlyphPath come from a PathData built on this converted
        // path.
        CurvePath path = toCurvePath(shape);
        PathData pathData = new PathData(path);
        return new GlyphPath(pathData.getPoints(), pathData.getSegmentTypes());
    }

    public static Shape toShape(Shape shape)
    {
        CurvePath path;
        if (shape instanceof CurvePath) {
            path = (CurvePath) shape;
        } else if (((Object) shape) instanceof GlyphPath) {
            path = ((GlyphPath) (Object) shape).getPath();
        } else {
            // Shapes other than CurvePath and GlyphPath, null included, come back unchanged; those
            // two yield their live GeneralPath.
            return shape;
        }
        GeneralPath generalPath = toGeneralPath(path);
        return (Shape)generalPath;
    }
}
