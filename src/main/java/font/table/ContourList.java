/*
 * A named list of ParseMarker entries; it adds no members.
 */
package font.table;

import app.collections4.ObjectList;

final class ContourList extends ObjectList<ParseMarker>
{

}
