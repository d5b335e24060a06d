package a.a.a.x5.b.a.array;

import app.lib.core.port.annotations.ClassMarker;
import app.lib.core.port.runtime.system.exceptions.NullArgumentException;
import a.a.a.x5.b.a.reflection.ParameterInfo;

/**
 * Static helper only; callers use hasElement and never build an instance.
 */
@ClassMarker
public abstract class Elements
{
    /**
     * A null element throws; the match is always tested with the flag set to true.
     */
    public static boolean hasElement(ParameterInfo element, TypeInfo elementType) {
        if (element == null) {
            throw new NullArgumentException("element");
        }
        return element.isMatchable(elementType, true);
    }
}
