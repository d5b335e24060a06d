/*
 * Abstract base that Value, Element2 and Node2 extend; it adds nothing to CopyableState.
 */
package a.a.a.x5.model;

import document.render.CopyableState;

public abstract class Component extends CopyableState
{
	
}
