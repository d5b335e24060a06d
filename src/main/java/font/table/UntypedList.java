/*
 * Object list that adds nothing of its own to ObjectList of Object.
 */
package font.table;

final class UntypedList extends app.collections4.ObjectList<Object> {

}
