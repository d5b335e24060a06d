/*
 * List type for NamedValueHolder elements, with a public no-argument constructor.
 */
package font.table;

import app.collections4.ObjectList;

final class NamedValueHolderList extends ObjectList<NamedValueHolder>
{

    public NamedValueHolderList()
    {
    }

}
