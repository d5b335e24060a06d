/*
 * Abstract base with no members; unlike Value, it does not extend Component, and Index and Flags
 * extend it.
 */
package a.a.a.x5.model;

public abstract class Token
{
		
}
