/*
 * Named list type for strings that adds nothing to ObjectList.
 */
package font.table;

import app.collections4.ObjectList;

final class StringList extends ObjectList<String>
{
}
