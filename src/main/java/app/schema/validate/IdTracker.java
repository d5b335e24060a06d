/*
 * Tracks ID values and references while attributes are validated. Each ID must be unique in the
 * document and single within its element, and references to IDs not yet declared stay pending
 * until a matching ID appears. validate returns an error message or null, reset must run between
 * elements, and hasIds and getIdsAsString report the references still unresolved.
 */
package app.schema.validate;

import app.collections.Attributes;
import app.collections.ObjectArrayList;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import xml.schema.model.ValueType;

final class IdTracker
{
    /**
     * Maps each declared ID value to the qualified name that declared it.
     */
    private Attributes idMap = new Attributes();
    /**
     * Referenced values with no matching ID yet; getIds creates the list on first use.
     */
    private ObjectArrayList ids;
    private String idValue;

    public IdTracker()
    {
    }

    private ObjectArrayList getIds()
    {
        if (ids == null)
        {
            ids = new ObjectArrayList();
        }

        return ids;
    }

    public final String validate(ValueType dataType, Object value, String qualifiedName)
    {
        // Values that are not Strings give null text; kind 3 casts value to String[] instead.
        String text = ((value instanceof String) ? ((String)value) : null);
        switch (dataType.getKind())
        {
            case 1:
                // Only reset clears idValue, so a second ID in the same element, or in a later
                // element with no reset in between, reports this error.
                if (idValue != null)
                {
                    return "ID type attribute was already assigned in the containing element.";
                }

                idValue = text;

                // ID values are unique inside the document
                if (idMap.containsKey(text))
                {
                    return "Duplicate ID value was found.";
                }

                idMap.put(text, qualifiedName);

                // remove it from this queue..
                if (getIds().contains(text))
                {
                    // A reference seen earlier is now resolved: reference "a" followed by ID "a"
                    // leaves the pending list empty.
                    getIds().removeItem(text);
                }
                break;
            case 2:
                if (!idMap.containsKey(text)
                    && !getIds().contains(text))
                {
                    getIds().addItem(text);
                }

                break;
            case 3:
                String[] values = (String[])value;
                for (int i = 0; i < values.length; i++)
                {
                    String currentValue = values[i];

                    if (!idMap.containsKey(currentValue)
                        && !getIds().contains(currentValue))
                    {
                        getIds().addItem(currentValue);
                    }
                }

                break;
        }

        return null;
    }

    public final void reset()
    {
        idValue = null;
    }

    public final boolean hasIds()
    {
        return ids != null && ids.size() > 0;
    }

    public final String getIdsAsString()
    {
        Object valueArray = getIds().toTypedArray(ValueConverter.typeOf(String.class));
        valueArray = SystemArray.unwrap((SystemArray) valueArray);

        // Pending values "x" and "y" join to "x y".
        return StringUtils2.join(" ", ((valueArray instanceof String[]) 
        ? ((String[])valueArray) 
        : null));
    }
}
