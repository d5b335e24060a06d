/*
 * Empty abstract subclass of Node2 that serves as a shared base type.
 */
package text.base;

import app.fax.tasks.Node2;

public abstract class ElementBase extends Node2
{
}
