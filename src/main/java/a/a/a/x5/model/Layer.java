/*
 * Holds an image transform and an array of Geometry parts. Both part getters look only at the
 * first element of parts and convert it through ValueConverter.coerce to a concrete Geometry
 * subtype.
 */
package a.a.a.x5.model;

import app.imaging.Transform2D;
import a.a.a.x5.b.a.convert.ValueConverter;

public final class Layer extends Value
{										
	private Transform2D image;
	private Geometry[] parts;	
	public final void setParts(Geometry[] value)	
	{
		parts = value;
	}
	public final void setImage(Transform2D value)
	{
		image = value;
	}
	public final Transform2D getImage()
	{
		return image;		
	}
	public final Geometry[] getParts()
	{
		return parts;
	}
	public final Vertices getPrimaryPart()
	{
		// A null parts array returns null here, but an empty non-null array throws
		// ArrayIndexOutOfBoundsException at parts[0].
		if (parts != null)
			return ValueConverter.coerce(parts[0], Vertices.class);
		return null;
	}
	public final Vertices2 getSecondaryPart()
	{
		// Reads parts[0] as well, coerced to Vertices2 instead of Vertices.
		if (parts != null)
			return ValueConverter.coerce(parts[0], Vertices2.class);
		return null;
	}
}
