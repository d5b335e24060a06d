/*
 * Base class that gives each instance its own item list, created empty by an initializer.
 */
package app.forms;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemHolder {

    private List items;

    public List getItems() {
        return items;
    }

    {
        items = new ArrayList();
    }

}
