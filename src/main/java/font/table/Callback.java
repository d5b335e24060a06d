/*
 * Callback contract that hands a single untyped object to accept.
 */
package font.table;

interface Callback {
	void accept(Object data);

}
