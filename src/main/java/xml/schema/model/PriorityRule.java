/*
 * Value type that sets only its type code, 10, and inherits the rest from ValueType.
 */
package xml.schema.model;

class PriorityRule extends ValueType {
	public int getTypeCode() {
		return 10;
	} 
}
