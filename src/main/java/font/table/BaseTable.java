/*
 * Abstract font table type that adds nothing to FontSource.
 */
package font.table;

public abstract class BaseTable extends FontSource {

}
