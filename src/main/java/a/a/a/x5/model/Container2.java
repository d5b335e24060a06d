/*
 * Abstract Value subtype that Bytes and Bytes2 extend and that Shape2 uses for its fill.
 */
package a.a.a.x5.model;

public abstract class Container2 extends Value
{
	
}
