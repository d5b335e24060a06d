/*
 * Callback that receives one object of any type.
 */
package font.table;

interface Consumer2 {
    void consume(Object o);
}
