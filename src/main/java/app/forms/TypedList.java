/*
 * Base class holding a mutable list of TypeBase items for subclasses.
 */
package app.forms;

import app.convert.TypeBase;
import java.util.ArrayList;
import java.util.List;

public abstract class TypedList<T extends TypeBase>
{
	protected final List<T> items = new ArrayList<T>();
}
