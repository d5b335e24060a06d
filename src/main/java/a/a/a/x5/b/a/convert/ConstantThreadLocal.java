/*
 * Every thread's initial value is the constructor's single object, unchecked-cast to T, so all
 * threads share it.
 */
package a.a.a.x5.b.a.convert;

/**
 * ThreadLocal that returns the same object in every thread.
 */
public class ConstantThreadLocal<T> extends ThreadLocal<T>
{
	private Object v;
	
	public ConstantThreadLocal(Object v)
	{
		this.v = v;
	}
	
	@Override
	protected T initialValue()
	{
		return (T) v;
	}
}
