/*
 * List type for ShapePair elements, with a package-private constructor.
 */
package font.table;

import app.collections4.ObjectList;

public class ElementList extends ObjectList<ShapePair>
{

    ElementList()
    {
    }

}
