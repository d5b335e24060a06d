package font.table;

/**
 * Callback that receives an item together with a TargetHolder.
 */
interface Visitor {
    void accept(Object item, TargetHolder holder);
}
