/*
 * Supplies a new SplineNode on each get call for ValueConverter.
 */
package app.spline;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class SplineNodeFactory implements ValueSupplier<SplineNode>
{
	@Override
	public final Object get()
	{
		return (Object)new SplineNode();
	}
}
