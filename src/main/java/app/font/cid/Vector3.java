/*
 * A mutable triple of doubles with copy helpers; clone and getValue4 both return new copies, and
 * equals compares the three components with ==, so NaN never equals itself.
 */
package app.font.cid;

import app.convert.ObjectHelper;
import app.value.TypedValue;

class Vector3 extends TypedValue<Vector3>
{
	public double x;
	public double y;
	public double z;
	
	public Vector3() 
	{
		
	}
	
	public Vector3(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public final void copyTo(Vector3 another)
	{
		another.x = this.x;
		another.y = this.y;
		another.z = this.z;
	}
	
	public final Vector3 copy()
	{
		Vector3 another = new Vector3();
		copyTo(another);
		return another;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	@Override
	public Object getValue4()
	{
		return this.copy();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.isSameRef(null, obj) == true)
			return false;
		if (ObjectHelper.isSameRef(this, obj) == true)
			return true;
		if (obj instanceof Vector3 == false)
			return false;
		Vector3 vector = (Vector3)obj;
		return vector.x == x && vector.y == y && vector.z == z;
	}

	/**
	 * Shared instance returned for codes outside a range; its fields are public, so any write to
	 * it shows in every later such lookup.
	 */
	public static Vector3 ORIGIN = new Vector3(0, 0, 0);
}
