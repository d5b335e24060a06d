/*
 * Observer list bound to a FormField; constructing it installs a ChildNotifier as the field's
 * listener, so each change to the field is passed to every ValueSetter in this list.
 */
package app.forms;

import app.convert.ValueSetter;
import app.value.ObserverList;

final class ChildList extends ObserverList<ValueSetter> {
    private FormField owner;

    ChildList(FormField field) {
        super();
        owner = field;
        field.listener = new ChildNotifier(this);
    }
}
